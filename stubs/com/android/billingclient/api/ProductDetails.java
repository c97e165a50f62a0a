/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

public class ProductDetails {
	final String m_product_id;

	ProductDetails(String product_id) {
		m_product_id = product_id;
	}

	public String getProductId() {
		return m_product_id;
	}
}
