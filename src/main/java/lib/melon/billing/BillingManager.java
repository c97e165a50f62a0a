/*
 * Wraps the Play Billing client for one-time in-app products and reports billing state back to the
 * app's DecibelApp application object. The constructor builds the client with this object as the
 * purchase listener and connects at once. When setup succeeds, queryPurchases fetches owned
 * purchases. Those results and live results from onPurchasesUpdated both go through
 * handlePurchases, which acknowledges new purchases before applying them and applies
 * already-acknowledged ones directly. The application is notified through
 * NotifyActivityBillingInitFinished when the client is not ready, when the service disconnects,
 * when billing is unsupported, or after the owned-purchase query has been handled.
 * launchPurchaseFlow fetches product details first and only then opens the purchase screen on the
 * activity.
 */
package lib.melon.billing;

import android.app.Activity;
import android.util.Log;

import app.melon.sound_meter.DecibelApp;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "abcd";

    /**
     * apply_product compares this against the first product ID of each purchase, and it can also
     * be passed to launchPurchaseFlow.
     */
    public static final String PRODUCT_ID_REMOVE_ADS = "no_ads_sound_meter";

    /**
     * Used both to reach the application context and as the host activity for launchBillingFlow.
     */
    private final Activity m_activity;
    /**
     * Created once per manager; startConnection_onResume reconnects this same client instead of
     * building a new one.
     */
    private final BillingClient m_billingClient;

    public BillingManager(Activity activity) {
        m_activity = activity;

        // setListener(this) sends the outcome of every launched purchase to onPurchasesUpdated.
        // Enabling pending purchases lets PENDING-state purchases reach handlePurchases, where
        // they are only logged.
        m_billingClient = BillingClient.newBuilder(m_activity)
                .setListener(this  )
                .enablePendingPurchases()
                .build();

        // Setup finishes asynchronously, so the client is not ready right after construction; an
        // immediate launchPurchaseFlow call returns without doing anything.
        startConnection();
    }

    /**
     * The cast throws ClassCastException if the application class is not DecibelApp.
     */
    private void NotifyActivityBillingInitFinished(int msgId)
    {
        DecibelApp application = ((DecibelApp)m_activity.getApplicationContext());
        application.OnNotifyActivityBillingInitFinished();
    }

    /**
     * The product is applied only after Play reports the acknowledgement as OK. On failure nothing
     * is applied and the purchase stays unacknowledged, so the next queryPurchases sees it again
     * and retries the acknowledgement.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.d(TAG, "acknowledgePurchase(Purchase purchase)");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d(TAG, "Purchase Acknowledged successfully!! (구매가 성공적으로 승인됨): " + purchase.getOrderId());
                    apply_product(purchase);
                } else {

                    Log.d(TAG, "Purchase Acknowledge failed!! (구매 승인 실패): " + billingResult.getDebugMessage());

                }
            }
        });
    }

    /**
     * Only the first product of a purchase is examined. An empty product list yields "Unknown
     * Product", which never matches, so nothing is applied.
     */
    private void apply_product(Purchase purchase){
        List<String> purchasedProducts = purchase.getProducts();
        String productId = "Unknown Product";
        if(purchasedProducts.isEmpty() == false) {
            productId = purchasedProducts.get(0);
        }

        Log.d(TAG, "Purchased Product ID(구매한 상품 ID): \"" + productId + "\"");

        // Other product IDs are logged and otherwise ignored.
        if ( productId.equals(PRODUCT_ID_REMOVE_ADS ) == true)
        {
            ( (DecibelApp)m_activity.getApplicationContext() ).OnRequestApplyRemoveAdsItem();
        }
    }

    /**
     * Consuming a purchase by its token frees the product to be bought again. The result is only
     * logged and grants nothing.
     */
    private void consumePurchase(Purchase purchase)
    {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        m_billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase consumed successfully: "
                            + purchase.getOrderId());
                } else {
                    Log.e(TAG, "Failed to consume purchase: "
                            + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Shared by live purchase updates and the owned-purchase query. Each PURCHASED entry is either
     * acknowledged, which applies it later, or applied at once; PENDING entries are logged only.
     */
    private void handlePurchases(BillingResult billingResult,
                                 List<Purchase> purchases) {

        // An OK code with a null list fails this test and the USER_CANCELED test, so it ends in
        // the "query failed" log.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // Already-acknowledged purchases, such as those returned on every
                    // queryPurchases run, are applied again each time. OnRequestApplyRemoveAdsItem
                    // can therefore be called repeatedly for the same purchase.
                    if (purchase.isAcknowledged() == false)
                    {
                        acknowledgePurchase(purchase);
                    }
                    else
                    {
                        apply_product(purchase);
                    }
                    // 구매 완료 처리
                }
                else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
                {
                    Log.d(TAG, "Purchase is pending: "
                            + purchase.getOrderId());
                }
            }
        }

        else if (billingResult.getResponseCode()
                == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Log.e(TAG, "User Canceled Billing(유저가 취소함): " + billingResult.getDebugMessage());
            // 사용자가 구매를 취소한 경우
        }
        else
        {
            Log.e(TAG, "Purchase query failed(구매 조회 실패): " + billingResult.getDebugMessage());
        }
    }

    /**
     * Invoked by the library with the result of each flow started by launchPurchaseFlow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> list) {

        handlePurchases(billingResult, list);
    }

    /**
     * Returns true as soon as any given ID is in the fixed list. PRODUCT_ID_REMOVE_ADS is not in
     * that list, so it returns false for that product.
     */
    private boolean isConsumable(List<String> productIds) {
        List<String> consumableProductIds = Arrays.asList("game_coin_100", "game_coin_500", "extra_life");
        for (String productId : productIds) {
            if (consumableProductIds.contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notifies the app immediately when the client is not ready, so the app is not left waiting
     * for a query that never runs.
     */
    public void queryPurchases() {
        if (!m_billingClient.isReady()) {
            Log.d(TAG, "BillingClient is not ready !!(아직 준비되지 않았습니다)");
            NotifyActivityBillingInitFinished(4);
            return;
        }

        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                        handlePurchases(billingResult, list);
                        // Runs after handlePurchases, so an already-acknowledged remove-ads
                        // purchase is applied before the app hears that init finished.
                        // Unacknowledged purchases are acknowledged asynchronously, so their apply
                        // can land after this notification.
                        NotifyActivityBillingInitFinished(5);
                    }
                }
        );
    }

    /**
     * Setup reports its result through this listener on a later callback, not on return.
     */
    private void startConnection() {
        m_billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected()
            {
                // No reconnect is attempted in this callback; startConnection_onResume reconnects
                // the next time it runs.
                Log.d(TAG, "Billing Service Disconnected. Trying to reconnect...");
                NotifyActivityBillingInitFinished(3);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Setup codes other than OK and FEATURE_NOT_SUPPORTED fall through with no log and
                // no notification.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    Log.d(TAG, "BillingClient connection success(빌링 연결 성공)");
                    queryPurchases();
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
                {
                    Log.d(TAG, "Billing Feature NOT supported(빌링이 지원되지 않음)");
                    NotifyActivityBillingInitFinished(1);
                }
            }
        });
    }

    /**
     * Skips reconnecting when the client is already ready, so a live connection is not restarted.
     */
    public void startConnection_onResume()
    {
        if (m_billingClient.isReady() == false)
        {
            startConnection();
        }
    }

    /**
     * Returns silently when the client is not ready, so the user sees nothing happen.
     */
    public void launchPurchaseFlow(String productId) {
        if (!m_billingClient.isReady()) return;

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                List.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )
                        )
                        .build();

        // The details lookup is asynchronous, and the billing screen is opened from its callback.
        m_billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // Process the result.

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                            // 상품 상세 정보 요청 성공
                            for (ProductDetails productDetails : list)
                            {
                                // The first detail whose ID equals the requested one opens the
                                // flow. If none matches, the loop ends and "Product not found" is
                                // logged.
                                if (productId.equals(productDetails.getProductId()) )
                                {
                                    // 결제 흐름 시작
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                    List.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetails)
                                                                    .build()
                                                    )
                                            )
                                            .setIsOfferPersonalized(true)
                                            .build();

                                    // Launch the billing flow
                                    m_billingClient.launchBillingFlow(m_activity, billingFlowParams);
                                    // The purchase outcome arrives later in onPurchasesUpdated.
                                    // The return stops the scan after the first match.
                                    return;
                                }
                            }
                            Log.d(TAG, "Product not found in the list.");
                        }
                        else
                        {
                            // 상품 상세 정보 요청 실패
                            int num_product = 0;
                            // An OK response with an empty list also lands in this branch and logs
                            // num_product = 0.
                            if ( list == null ){
                                num_product = 0;
                            }
                            else{
                                num_product = list.size();
                            }
                            Log.d(TAG, "Failed to fetch product details: " + billingResult.getDebugMessage() + ", num_product = " + num_product);
                        }
                    }
                }
        );

    }


}
