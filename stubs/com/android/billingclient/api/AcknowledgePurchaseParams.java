/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
	final String m_token;

	AcknowledgePurchaseParams(String token) {
		m_token = token;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		String m_token;

		public Builder setPurchaseToken(String token) {
			m_token = token;
			return this;
		}

		public AcknowledgePurchaseParams build() {
			return new AcknowledgePurchaseParams(m_token);
		}
	}
}
