/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
