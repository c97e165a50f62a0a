/* Stand-in for the Play Billing library, which cannot be had here: only the members this app calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and answers unpaid: nothing is owned, and every purchase flow ends
 * USER_CANCELED. Results come on the main looper.
 */
public class BillingClient {
	public static class BillingResponseCode {
		public static final int FEATURE_NOT_SUPPORTED = -2, OK = 0, USER_CANCELED = 1;
	}

	public static class ProductType {
		public static final String INAPP = "inapp";
	}

	/** What the store holds as owned: empty here. */
	static final List<Purchase> ms_owned = new ArrayList<>();

	static final Handler ms_main = new Handler(Looper.getMainLooper());

	final PurchasesUpdatedListener m_listener;
	boolean m_ready = false;

	BillingClient(PurchasesUpdatedListener listener) {
		m_listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		PurchasesUpdatedListener m_listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			m_listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(m_listener);
		}
	}

	static BillingResult result(int code) {
		return new BillingResult(code, "");
	}

	public boolean isReady() {
		return m_ready;
	}

	public void startConnection(BillingClientStateListener listener) {
		// Always succeeds on the next main-looper turn, unlike the library, which connects to the
		// Play service and can report failure or disconnection.
		ms_main.post(() -> {
			m_ready = true;
			listener.onBillingSetupFinished(result(BillingResponseCode.OK));
		});
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
		final List<Purchase> owned = new ArrayList<>(ms_owned);
		ms_main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
		for (Purchase purchase : ms_owned)
			if (purchase.m_token.equals(params.m_token))
				purchase.m_acknowledged = true;
		ms_main.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
		ms_owned.removeIf(purchase -> purchase.m_token.equals(params.m_token));
		ms_main.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK), params.m_token));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
		final List<ProductDetails> details = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.m_products)
			details.add(new ProductDetails(product.m_product_id));
		ms_main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		// Always ends USER_CANCELED with null purchases and shows nothing, unlike the library,
		// which opens the purchase screen.
		ms_main.post(() -> m_listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
		return result(BillingResponseCode.OK);
	}
}
