// Stand-in for Google Play Billing: a purchase, made only through BillingClient's test hooks.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mOrderId;
    private final String mPurchaseToken;
    private final String mProductId;
    private final String mProductType;
    private boolean mAcknowledged;

    Purchase(String orderId, String purchaseToken, String productId, String productType) {
        mOrderId = orderId;
        mPurchaseToken = purchaseToken;
        mProductId = productId;
        mProductType = productType;
    }

    /** A snapshot handed to the app, so later acknowledgement does not change it. */
    Purchase copy() {
        Purchase p = new Purchase(mOrderId, mPurchaseToken, mProductId, mProductType);
        p.mAcknowledged = mAcknowledged;
        return p;
    }

    void setAcknowledged() {
        mAcknowledged = true;
    }

    String getProductType() {
        return mProductType;
    }

    /**
     * Fixed at PURCHASED in this stub, while Google Play Billing reports each purchase's actual
     * state, which can be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
