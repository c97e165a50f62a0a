/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
	final List<Product> m_products;

	QueryProductDetailsParams(List<Product> products) {
		m_products = products;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		List<Product> m_products;

		public Builder setProductList(List<Product> products) {
			m_products = products;
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(m_products);
		}
	}

	public static class Product {
		final String m_product_id;

		Product(String product_id) {
			m_product_id = product_id;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static class Builder {
			String m_product_id;

			public Builder setProductId(String product_id) {
				m_product_id = product_id;
				return this;
			}

			/**
			 * The product type is dropped in this stub, unlike Play Billing, which keeps it with
			 * each product.
			 */
			public Builder setProductType(String type) {
				return this;
			}

			public Product build() {
				return new Product(m_product_id);
			}
		}
	}
}
