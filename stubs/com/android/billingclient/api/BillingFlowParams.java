// Stand-in for Google Play Billing: what a purchase flow is launched for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> mProductDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) {
        mProductDetailsParamsList = list;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<ProductDetailsParams> getProductDetailsParamsList() {
        return mProductDetailsParamsList;
    }

    public static class Builder {
        private final List<ProductDetailsParams> mList = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            mList.clear();
            mList.addAll(list);
            return this;
        }

        /**
         * An empty list is accepted here, whereas the library throws; launchBillingFlow in this
         * stub then answers ITEM_UNAVAILABLE.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(new ArrayList<>(mList));
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails mProductDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        ProductDetails getProductDetails() {
            return mProductDetails;
        }

        public static class Builder {
            private ProductDetails mProductDetails;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            /** Accepted and ignored: a test product has a single offer. */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
