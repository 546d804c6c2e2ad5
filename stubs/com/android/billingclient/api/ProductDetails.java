// Stand-in for Google Play Billing: a product, known only through BillingClient.addTestProduct.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * In this stub a subscription always gets exactly one offer with a single pricing phase and an
 * offer token built from its product id, while Google Play can return several offers and phases
 * with tokens of its own.
 */
public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    private final OneTimePurchaseOfferDetails mOneTimeOffer;
    private final List<SubscriptionOfferDetails> mSubscriptionOffers;

    /**
     * A one-time offer for {@link BillingClient.ProductType#INAPP}, otherwise one subscription
     * offer with a single pricing phase.
     */
    ProductDetails(String productId, String productType, String formattedPrice, long priceMicros, String currency) {
        mProductId = productId;
        mProductType = productType;
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            mOneTimeOffer = new OneTimePurchaseOfferDetails(formattedPrice, priceMicros, currency);
            mSubscriptionOffers = null;
        } else {
            mOneTimeOffer = null;
            PricingPhase phase = new PricingPhase(formattedPrice, priceMicros, currency);
            mSubscriptionOffers = Collections.singletonList(
                    new SubscriptionOfferDetails("test-offer-" + productId, new PricingPhases(phase)));
        }
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            mFormattedPrice = formattedPrice;
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(PricingPhase phase) {
            mPricingPhaseList = Collections.singletonList(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String mFormattedPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            mFormattedPrice = formattedPrice;
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }
}
