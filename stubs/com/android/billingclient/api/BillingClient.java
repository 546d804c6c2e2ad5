// Stand-in for Google Play Billing (com.android.billingclient.api, 5.x-7.x API): no store is
// reached. It knows no product and no purchase, so the app stays unpaid, unless a test adds a
// product and turns on purchases with the static test hooks below.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once. Every callback is delivered on the main looper; none after
 * {@link #endConnection()}.
 */
public abstract class BillingClient {
    private static final List<ProductDetails> sProducts = new ArrayList<>();
    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static boolean sPurchaseOnLaunch;

    private final PurchasesUpdatedListener mListener;
    private boolean mEnded;

    BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: makes the store know a product, at this price.
     *
     * @param productType {@link ProductType#INAPP} (one-time offer) or {@link ProductType#SUBS}
     *                    (one subscription offer with one pricing phase)
     */
    public static synchronized void addTestProduct(String productId, String productType,
                                                   String formattedPrice, long priceMicros, String currency) {
        sProducts.add(new ProductDetails(productId, productType, formattedPrice, priceMicros, currency));
    }

    /**
     * Test hook: when on, launching the flow of a known product buys it; the listener then gets a
     * PURCHASED, unacknowledged purchase. Off by default.
     */
    public static synchronized void setTestPurchaseOnLaunch(boolean purchase) {
        sPurchaseOnLaunch = purchase;
    }

    /**
     * Test hook: forgets every test product and purchase and turns purchases off.
     */
    public static synchronized void resetForTest() {
        sProducts.clear();
        sPurchases.clear();
        sPurchaseOnLaunch = false;
    }

    public void startConnection(BillingClientStateListener listener) {
        mEnded = false;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mEnded = true;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Answers the known products among those asked for (matched by id and type).
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                ProductDetails details = findProduct(p.getProductId());
                if (details != null && details.getProductType().equals(p.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Answers the purchases made through the test hooks, of the asked type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : sPurchases) {
                if (p.getProductType().equals(params.getProductType())) found.add(p.copy());
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Buys the product only when {@link #setTestPurchaseOnLaunch(boolean)} is on and the product
     * was added with {@link #addTestProduct}; otherwise answers ITEM_UNAVAILABLE.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
            ProductDetails details = list.isEmpty() ? null : findProduct(list.get(0).getProductDetails().getProductId());
            if (!sPurchaseOnLaunch || details == null) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "The item is not available.");
            }
            int n = sPurchases.size() + 1;
            purchase = new Purchase("GPA.TEST-" + n, "test-purchase-token-" + n,
                    details.getProductId(), details.getProductType());
            sPurchases.add(purchase);
        }
        final Purchase bought = purchase.copy();
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(bought);
        post(() -> {
            if (mListener != null) mListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Marks a purchase made here as acknowledged; an unknown token answers ITEM_NOT_OWNED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase p : sPurchases) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    p.setAcknowledged();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int responseCode = code;
        post(() -> listener.onAcknowledgePurchaseResponse(result(responseCode, "")));
    }

    private static ProductDetails findProduct(String productId) {
        for (ProductDetails details : sProducts) {
            if (details.getProductId().equals(productId)) return details;
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mEnded) action.run();
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener) {
            };
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
