/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

public class BillingResult {
	final int m_code;
	final String m_message;

	BillingResult(int code, String message) {
		m_code = code;
		m_message = message;
	}

	public int getResponseCode() {
		return m_code;
	}

	public String getDebugMessage() {
		return m_message;
	}
}
