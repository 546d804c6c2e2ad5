/*
 * Wraps Google Play Billing to find out whether the user owns the premium product and to start
 * purchases. When the device is online, checkIAP builds and connects the client. A successful
 * setup leads to onStartCheckSKUDetails, which checks feature support, then querySKUDetails
 * fetches product details, and after that the owned purchases are queried. onLoadPurchaseSuccess
 * saves the member id to settings. Failures along this chain and the final result reach the
 * listener through onFinishingCheckIAP. getProductDetails, getPurchase and launchBillingFlow read
 * the lists these callbacks fill, so they find nothing before the query has finished.
 */
package com.bt42.drawingcourse.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class AppIAPManager {
	/**
	 * Used for both the product detail query and the purchase query. Because it is INAPP, isIAPSub
	 * returns false.
	 */
	public static final String IAP_PRODUCT_TYPE = BillingClient.ProductType.INAPP;
	/**
	 * Saved through SettingManager when an owned purchase is found; 0 is saved when no premium
	 * purchase is found.
	 */
	public static final int ID_PREMIUM_MEMBER = 1;

	/**
	 * Status codes passed to the listener: 1 when the purchase check completes, and negative
	 * values that tell which step failed.
	 */
	public static final int SUCCESS_QRY = 1;
	public static final int ERROR_SUB_NOT_SUPPORTED = -1;
	public static final int ERROR_UNKNOWN_CODE = -2;
	public static final int ERROR_BILLING_SET_UP = -3;
	public static final int ERROR_BILLING_DISCONNECT = -4;
	public static final int ERROR_BILLING_QRY_SKU = -5;

	private final Context mContext;
	private final String saleOffId;

	/**
	 * Created once by initBilling. onDestroy ends its connection but keeps the reference.
	 */
	private BillingClient billingClient;
	/**
	 * Filled only by a successful product detail query.
	 */
	private List<ProductDetails> productDetailsList;
	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private IMemberManagerListener memberManagerListener;
	/**
	 * The owned purchases from the latest query; getPurchase searches this list.
	 */
	private List<Purchase> listPurchases;

	public AppIAPManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
		this(context, purchasesUpdatedListener, null);
	}

	public AppIAPManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener, String saleOffId) {
		mContext = context;
		this.purchasesUpdatedListener = purchasesUpdatedListener;
		this.saleOffId = saleOffId;
	}

	/**
	 * True means only that billing setup was started. The outcome arrives later through the
	 * listener. When offline it returns false and the listener is not called.
	 */
	public boolean checkIAP() {
		try {
			if (ApplicationUtils.isOnline(mContext)) {
				initBilling();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The client and its connection are set up only when no client exists. The purchase listener,
	 * if given, receives the results of purchases launched through launchBillingFlow.
	 */
	private void initBilling() {
		try {
			if (billingClient == null) {
				BillingClient.Builder newBuilder = BillingClient.newBuilder(mContext).enablePendingPurchases();
				if (purchasesUpdatedListener != null) {
					newBuilder.setListener(purchasesUpdatedListener);
				}
				billingClient = newBuilder.build();

				billingClient.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						// Start the querying for products
						AppLog.e("COURSE_APPS", "=======>onBillingSetupFinished result ok = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
						// Only an OK setup moves on to the product query; any other code is
						// reported as ERROR_BILLING_SET_UP.
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							onStartCheckSKUDetails();
						} else {
							onFinishingCheckIAP(false, ERROR_BILLING_SET_UP);
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
						// A lost connection is reported as a failure; nothing here reconnects.
						onFinishingCheckIAP(false, ERROR_BILLING_DISCONNECT);
					}
				});
				// This return skips the error report below. That report is reached when a client
				// already exists or building it threw, so a second checkIAP on the same instance
				// reports ERROR_UNKNOWN_CODE instead of checking again.
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		onFinishingCheckIAP(false, ERROR_UNKNOWN_CODE);
	}

	public void onStartCheckSKUDetails() {
		try {
			if (billingClient != null) {
				// This step checks support for the subscriptions feature, whatever
				// IAP_PRODUCT_TYPE is. When it is unsupported, premium is reset to 0 before the
				// error is reported.
				BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
				AppLog.e("COURSE_APPS", "=======>onStartCheckSKUDetails  supported = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					SettingManager.setIdMember(mContext, 0);
					onFinishingCheckIAP(false, ERROR_SUB_NOT_SUPPORTED);
				} else {
					AppLog.e("COURSE_APPS", "=======>start check SKU");
					querySKUDetails();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called only after onStartCheckSKUDetails has checked that billingClient is non-null. The
	 * purchase query runs inside the detail callback, so productDetailsList is set before
	 * onLoadPurchaseSuccess reads it.
	 */
	private void querySKUDetails() {
		billingClient.queryProductDetailsAsync(buildSkuPrams(), (billingResult, skuDetailsList) -> {
			AppLog.e("COURSE_APPS", "=====>querySKUDetails list=" + skuDetailsList.size() + "==>billingResult error=" + billingResult.getDebugMessage());
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				productDetailsList = skuDetailsList;
				QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
						.setProductType(IAP_PRODUCT_TYPE)
						.build();
				// The purchase query's result code is not checked; the returned list goes to
				// onLoadPurchaseSuccess as it is.
				billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult1, list) -> {
					onLoadPurchaseSuccess(list);
				});
			} else {
				// A failed detail query revokes premium, so the stored status stays premium only
				// while the user's ownership can still be confirmed.
				SettingManager.setIdMember(mContext, 0);
				onFinishingCheckIAP(false, ERROR_BILLING_QRY_SKU);
			}
		});
	}

	/**
	 * Premium is granted if any queried product has a purchase in the PURCHASED state; otherwise
	 * the member id is reset to 0. Example: details for the main and sale-off products, with only
	 * the sale-off purchase PURCHASED, gives member id 1.
	 */
	private void onLoadPurchaseSuccess(List<Purchase> purchases) {
		try {
			AppLog.e("COURSE_APPS", "=======>onLoadSkuDetailSuccess=" + (purchases != null ? purchases.size() : 0));
			listPurchases = purchases;
			boolean isAllowReset = true;
			if (productDetailsList != null && productDetailsList.size() > 0) {
				for (ProductDetails productDetails : productDetailsList) {
					Purchase purchase = getPurchase(productDetails.getProductId());
					if (isSubscriptionSuccess(purchase)) {
						SettingManager.setIdMember(mContext, ID_PREMIUM_MEMBER);
						isAllowReset = false;
					}
				}
			}
			AppLog.e("COURSE_APPS", "=======>isAllowReset=" + isAllowReset);
			if (isAllowReset) {
				SettingManager.setIdMember(mContext, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so success is reported even when an exception was caught above.
		onFinishingCheckIAP(true, SUCCESS_QRY);
	}

	/**
	 * Pending or unspecified purchase states do not count as owned.
	 */
	public boolean isSubscriptionSuccess(Purchase purchase) {
		return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
	}

	/**
	 * Returns the first purchase whose product list contains the id. The match is exact, unlike
	 * the case-insensitive match in getProductDetails.
	 */
	public Purchase getPurchase(String productId) {
		try {
			if (listPurchases != null && listPurchases.size() > 0) {
				for (Purchase mPurchase : listPurchases) {
					List<String> ids = mPurchase.getProducts();
					if (!ids.isEmpty() && ids.contains(productId)) {
						return mPurchase;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when no client exists, when a subscription has no offers, or on an exception,
	 * for example when mContext is not an Activity and the cast fails. One-time products are
	 * launched without an offer token, while subscriptions use the token of the first offer.
	 */
	public BillingResult launchBillingFlow(ProductDetails productDetails) {
		try {
			if (billingClient != null) {
				if (!productDetails.getProductType().equalsIgnoreCase(BillingClient.ProductType.SUBS)) {
					ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
					productDetailsParamsList.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
									// retrieve a value for "productDetails" by calling queryProductDetailsAsync()
									.setProductDetails(productDetails)
									.build()
					);
					BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
							.setProductDetailsParamsList(productDetailsParamsList)
							.build();
					return billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
				} else {
					List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
					if (mSubscriptionOfferDetails != null && mSubscriptionOfferDetails.size() > 0) {
						String offerToken = mSubscriptionOfferDetails.get(0).getOfferToken();
						ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
						productDetailsParamsList.add(
								BillingFlowParams.ProductDetailsParams.newBuilder()
										// retrieve a value for "productDetails" by calling queryProductDetailsAsync()
										.setProductDetails(productDetails)
										.setOfferToken(offerToken)
										.build()
						);
						BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
								.setProductDetailsParamsList(productDetailsParamsList)
								.build();
						return billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Acknowledges only purchased items that are not yet acknowledged; in any other case the
	 * listener is not called. Play refunds purchases that stay unacknowledged.
	 */
	public void handlePurchase(Purchase purchase, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
		try {
			if (billingClient != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				if (!purchase.isAcknowledged()) {
					AcknowledgePurchaseParams acknowledgePurchaseParams =
							AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
									.build();
					billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches ids without regard to case; returns null before the detail query has filled the
	 * list.
	 */
	public ProductDetails getProductDetails(String productId) {
		try {
			if (productDetailsList != null && productDetailsList.size() > 0) {
				for (ProductDetails productDetail : productDetailsList) {
					if (productDetail.getProductId().equalsIgnoreCase(productId)) {
						return productDetail;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setMemberManagerListener(IMemberManagerListener mMemberManagerListener) {
		this.memberManagerListener = mMemberManagerListener;
	}

	/**
	 * Results are dropped when no listener has been set.
	 */
	private void onFinishingCheckIAP(boolean isActiveSuccess, int status) {
		if (memberManagerListener != null) {
			memberManagerListener.onFinishingCheckIAP(isActiveSuccess, status);
		}
	}

	public void onDestroy() {
		try {
			if (billingClient != null) {
				billingClient.endConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface IMemberManagerListener {
		void onFinishingCheckIAP(boolean isActiveSuccess, int status);
	}

	/**
	 * Reads the stored id, so it reflects the last completed check rather than querying billing.
	 */
	public static boolean isIAPremiumMember(Context context) {
		return ID_PREMIUM_MEMBER == SettingManager.getIdMember(context);
	}


	/**
	 * Takes the first pricing phase of the first offer. One-time products have no subscription
	 * offers, so the result for them is null.
	 */
	public ProductDetails.PricingPhase getSubscriptionPricePhase(ProductDetails mProductDetails) {
		if (mProductDetails == null) return null;
		List<ProductDetails.SubscriptionOfferDetails> offerDetails = mProductDetails.getSubscriptionOfferDetails();
		if (offerDetails != null && offerDetails.size() > 0) {
			List<ProductDetails.PricingPhase> pricingPhases = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
			if (!pricingPhases.isEmpty()) {
				return pricingPhases.get(0);
			}
		}
		return null;
	}

	public ProductDetails.OneTimePurchaseOfferDetails getOneTimePurchaseDetails(ProductDetails mProductDetails) {
		if (mProductDetails == null) return null;

		return mProductDetails.getOneTimePurchaseOfferDetails();
	}

	/**
	 * Always queries the product id from resources. The sale-off id is added only when it is
	 * non-empty. Both use IAP_PRODUCT_TYPE.
	 */
	private QueryProductDetailsParams buildSkuPrams() {
		String productType = IAP_PRODUCT_TYPE;
		String[] productIdList;
		if (!TextUtils.isEmpty(saleOffId)) {
			productIdList = new String[]{mContext.getString(R.string.product_id), saleOffId};
		} else {
			productIdList = new String[]{mContext.getString(R.string.product_id)};
		}
		List<QueryProductDetailsParams.Product> products = new ArrayList<>();
		for (String productId : productIdList) {
			products.add(QueryProductDetailsParams.Product.newBuilder()
					.setProductId(productId)
					.setProductType(productType)
					.build());
		}
		QueryProductDetailsParams.Builder mParameters = QueryProductDetailsParams.newBuilder();
		mParameters.setProductList(products);
		return mParameters.build();
	}

	public boolean isIAPSub() {
		return BillingClient.ProductType.SUBS.equalsIgnoreCase(IAP_PRODUCT_TYPE);
	}
}
