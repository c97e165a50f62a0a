/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
	public static class PurchaseState {
		public static final int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2;
	}

	final String m_token;
	final String m_order_id;
	final List<String> m_products;
	boolean m_acknowledged;

	Purchase(String token, String order_id, List<String> products, boolean acknowledged) {
		m_token = token;
		m_order_id = order_id;
		m_products = products;
		m_acknowledged = acknowledged;
	}

	public String getPurchaseToken() {
		return m_token;
	}

	public String getOrderId() {
		return m_order_id;
	}

	public List<String> getProducts() {
		return m_products;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return m_acknowledged;
	}
}
