/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

public class ConsumeParams {
	final String m_token;

	ConsumeParams(String token) {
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

		public ConsumeParams build() {
			return new ConsumeParams(m_token);
		}
	}
}
