/* Stand-in for the Google User Messaging Platform SDK, which cannot be had here: only the members this app calls. */
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}
