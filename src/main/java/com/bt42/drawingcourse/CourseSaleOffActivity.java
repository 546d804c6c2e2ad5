/*
 * Shows a sale-off offer screen that loads remote config, checks in-app billing, shows the regular
 * and the discounted price, and launches a purchase. onDoWhenDone starts a remote config fetch.
 * That fetch's success or failure callback, or a 10-second fallback, triggers startCheckIAP, which
 * builds the billing manager for the sale-off product id read from remote config and runs its
 * check on a background executor. The check's listener then styles the screen and fills in prices
 * on the UI thread, or closes the activity. Tapping buy launches the billing flow, and
 * onPurchasesUpdated acknowledges each purchase, stores the member id, logs an analytics purchase
 * event and closes; most failures also end by finishing the activity, often with a toast.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bt42.drawingcourse.databinding.ActivitySaleOffBinding;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.imageloader.GlideImageLoader;
import com.bt42.drawingcourse.libs.remote.FirebaseRemoteModel;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.ShareActionUtils;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.model.IAPModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import java.util.List;

public class CourseSaleOffActivity extends BaseAppFragmentActivity<ActivitySaleOffBinding> implements PurchasesUpdatedListener, View.OnClickListener {

    /**
     * Created in startCheckIAP once remote config is ready, so it stays null until then; every
     * later use either checks it for null or runs only after that point.
     */
    private AppIAPManager memberShipManager;
    /**
     * Offer being sold; set first in startLoadPremium and replaced in processPurchaseItem. The buy
     * button and the resume re-check do nothing while it is null.
     */
    private IAPModel mPremiumModel;


    @Override
    protected ActivitySaleOffBinding getViewBinding() {
        // Returns a fresh binding inflated with this activity's layout inflater.
        return ActivitySaleOffBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();

        setOnClick();

        // The progress dialog stays up until startLoadPremium dismisses it, after the billing
        // check finishes.
        showProgressDialog();

        // Must be assigned before startLoadFirebaseRemote, which only takes its fetch branch when
        // this config is non-null.
        mFirebaseConfig = new FirebaseRemoteModel(CourseSaleOffActivity.this, 0L, R.xml.remote_config_defaults);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        startLoadFirebaseRemote();
    }


    /**
     * Built during construction, so it posts to the main thread's looper; all delayed work below
     * (billing check start, decline reveal) runs on the UI thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Waits for remote config before the billing check, because startCheckIAP reads the sale-off
     * product id from it.
     */
    private void startLoadFirebaseRemote() {
        if (mFirebaseConfig != null) {
            mFirebaseConfig.fetchDataFromFireBase(() -> {
                AppLog.e("COURSE_APPS", "=======>fetchDataFromFireBase");
                // Clearing every pending message first also cancels the 10-second fallback posted
                // below, so a timely callback leaves only this 500 ms start pending.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this::startCheckIAP, 500);

            }, () -> {
                // The failure path still starts the billing check; the config then serves whatever
                // values it already holds.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this::startCheckIAP, 500);
            });

            // Fallback in case the remote config fetch never reports back
            mHandler.postDelayed(() -> {
                AppLog.e("COURSE_APPS", "=======>loadDataFromFirebase");
                startCheckIAP();
            }, 10000);

        } else {
            startCheckIAP();
        }
    }

    /**
     * Reads the product id before the manager is built, because the manager is constructed for
     * that id.
     */
    private void startCheckIAP() {
        String itemSaleOff = mFirebaseConfig.getFirebaseStringConfig("item_sale_off");

        memberShipManager = new AppIAPManager(this, this, itemSaleOff);
        memberShipManager.setMemberManagerListener((isSuccess, error) -> {
            AppLog.e("COURSE_APPS", "==========>onFinishingCheckIAP error=" + error + "==>isSuccess=" + isSuccess);

            // Only a failed check with error -1 closes the screen; every other outcome, including
            // other failures, goes on to load prices.
            if (!isSuccess && error == -1) {
                goToMainMenuActivity(R.string.info_billing_invalid);
            } else {
                // The listener may fire off the main thread, since checkIAP runs on a background
                // executor, so the view work is moved to the UI thread.
                runOnUiThread(() -> startLoadPremium(itemSaleOff));
            }
        });

        // checkIAP is run off the UI thread; its result arrives only through the listener set
        // above.
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> memberShipManager.checkIAP());
    }

    /**
     * Any exception here finishes the activity with the invalid-purchase toast, so a half-filled
     * screen is never left open.
     */
    private void startLoadPremium(String itemSaleOff) {
        try {
            dismissProgressDialog();

            setUpColorView();

            AppLog.e("COURSE_APPS", "=====>itemSaleOff=" + itemSaleOff);
            // With no sale-off product id configured, the screen closes without a message.
            if (TextUtils.isEmpty(itemSaleOff)) {
                goToMainMenuActivity(0);
                return;
            }

            mPremiumModel = new IAPModel(1L, "", itemSaleOff, 0);

            // Looks up both the regular product, from the string resource id, and the sale-off
            // product, so the text can compare the two prices.
            ProductDetails productDetails = memberShipManager.getProductDetails(getString(R.string.product_id));
            ProductDetails productDetailsSaleOff = memberShipManager.getProductDetails(itemSaleOff);

            String priceString;
            String priceSaleOffString;

            // Subscriptions take their price from a pricing phase, one-time products from their
            // offer details; either way a null source or an empty formatted price falls back to a
            // default string resource.
            if (memberShipManager.isIAPSub()) {
                ProductDetails.PricingPhase pricingPhase = memberShipManager.getSubscriptionPricePhase(productDetails);
                ProductDetails.PricingPhase pricingPhaseSaleOff = memberShipManager.getSubscriptionPricePhase(productDetailsSaleOff);

                priceString = pricingPhase != null && !TextUtils.isEmpty(pricingPhase.getFormattedPrice()) ? pricingPhase.getFormattedPrice() : getString(R.string.default_price);
                priceSaleOffString = pricingPhaseSaleOff != null && !TextUtils.isEmpty(pricingPhaseSaleOff.getFormattedPrice()) ? pricingPhaseSaleOff.getFormattedPrice() : getString(R.string.default_price_sale_off);

            } else {
                ProductDetails.OneTimePurchaseOfferDetails priceDetails = memberShipManager.getOneTimePurchaseDetails(productDetails);
                ProductDetails.OneTimePurchaseOfferDetails priceDetailsSaleOff = memberShipManager.getOneTimePurchaseDetails(productDetailsSaleOff);

                priceString = priceDetails != null && !TextUtils.isEmpty(priceDetails.getFormattedPrice()) ? priceDetails.getFormattedPrice() : getString(R.string.default_price);
                priceSaleOffString = priceDetailsSaleOff != null && !TextUtils.isEmpty(priceDetailsSaleOff.getFormattedPrice()) ? priceDetailsSaleOff.getFormattedPrice() : getString(R.string.default_price_sale_off);
            }


            // The format string takes the regular price first and the sale-off price second, and
            // it is read as HTML below, so it may carry markup.
            String info_price = String.format(getString(R.string.format_sale_off), priceString, priceSaleOffString);
            AppLog.e("COURSE_APPS", "=====>infoPrice=" + info_price);

            viewBinding.tvInfoPrice.setText(Html.fromHtml(info_price));
            mPremiumModel.setPrice(info_price);

            // The decline controls appear only after 3 seconds; backToHome reads this visibility
            // to decide whether to offer the exit dialog.
            mHandler.postDelayed(() -> viewBinding.layoutDecline.setVisibility(View.VISIBLE), 3000);

        } catch (Exception e) {
            e.printStackTrace();
            goToMainMenuActivity(R.string.item_purchase_invalid);
        }
    }


    /**
     * Styles the offer from remote config strings. An empty or unparsable colour makes
     * Color.parseColor throw, which closes the screen without a toast.
     */
    private void setUpColorView() {
        try {
            int bgColor = Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("bg_color_sale_off"));
            int textColor = Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("text_color_sale_off"));
            int btnColor = Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("button_color_sale_off"));

            String infoSaleOff = mFirebaseConfig.getFirebaseStringConfig("info_sale_off");
            String imgSaleOff = mFirebaseConfig.getFirebaseStringConfig("img_sale_off");

            viewBinding.layoutBg.setBackgroundColor(bgColor);

            viewBinding.tvTitleSaleOff.setTextColor(textColor);
            viewBinding.tvInfoSaleOff.setTextColor(textColor);
            viewBinding.tvInfoSaleOff.setText(infoSaleOff);

            viewBinding.btnDecline.setTextColor(textColor);

            viewBinding.tvPolicy.setTextColor(textColor);
            viewBinding.tvTos.setTextColor(textColor);
            viewBinding.divider.setBackgroundColor(textColor);

            viewBinding.btnBuy.setBackgroundColor(btnColor);

            // The image loads only when a URL is configured, with a transparent placeholder while
            // loading.
            if (!TextUtils.isEmpty(imgSaleOff)) {
                GlideImageLoader.displayImage(this, viewBinding.imgSaleOff, imgSaleOff, R.drawable.background_transparent);
            }

            // The main layout is shown only after every colour and text above has been applied.
            viewBinding.layoutTotal.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            goToMainMenuActivity(0);
        }
    }


    /**
     * Exceptions are only printed here, so a failure that gets past the checks below leaves the
     * screen open.
     */
    private void processPurchaseItem(IAPModel model) {
        try {
            int statusBtn = model.getStatusBtn();

            // Status 3 and status 2 both return before any network or billing step.
            if (statusBtn == 3) {
                return;
            } else if (statusBtn == 2) {
                return;
            }

            if (!ApplicationUtils.isOnline(this)) {
                showDialogTurnOnInternetConnection();
                return;
            }

            // The manager can still be null if the buy button is tapped before startCheckIAP has
            // run; nothing happens then.
            if (memberShipManager != null) {
                ProductDetails productDetails = memberShipManager.getProductDetails(model.getProductId());

                if (productDetails == null) {
                    goToMainMenuActivity(R.string.item_purchase_invalid);
                    return;
                }

                // Stored before the flow launches so saveInfoPurchase and logEventPurchase read
                // the model that was actually bought.
                mPremiumModel = model;

                BillingResult billingResult = memberShipManager.launchBillingFlow(productDetails);

                // A null result or any code other than OK closes the screen; the outcome of a
                // successful launch arrives later in onPurchasesUpdated.
                if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    goToMainMenuActivity(R.string.item_purchase_invalid);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();

        // The product re-check on resume runs only after startLoadPremium has set up the offer.
        if (memberShipManager != null && mPremiumModel != null) {
            memberShipManager.onStartCheckSKUDetails();
        }
    }


    @Override
    public boolean backToHome() {
        // Back is always consumed. Before the decline layout becomes visible it does nothing;
        // afterwards it asks for confirmation and only OK closes the screen.
        if (viewBinding == null || viewBinding.layoutDecline.getVisibility() == View.VISIBLE) {
            showFullDialog(R.string.title_confirm, getString(R.string.info_decline_this_offer), R.string.title_ok, R.string.title_cancel, () -> goToMainMenuActivity(0));
        }

        return true;
    }

    /**
     * A message id of 0 closes without a toast; any other id is shown as a toast first.
     */
    private void goToMainMenuActivity(int messageId) {
        try {
            if (messageId != 0) {
                showToast(messageId);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Pending posts are removed before teardown so a delayed billing start or decline reveal
        // cannot run on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();

        if (memberShipManager != null) {
            memberShipManager.onDestroy();
        }
    }


    private void showDialogTurnOnInternetConnection() {
        // The settings button opens the Wi-Fi settings screen; cancel has no action.
        createFullDialog(-1, R.string.title_warning, R.string.title_settings, R.string.title_cancel, getString(R.string.info_lose_internet), () -> {
                    try {
                        safedk_CourseSaleOffActivity_startActivity_64255bfbee5eaf325ed506ee9b209b27(this, new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, null)
                .show();
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        try {
            AppLog.e("COURSE_APPS", "====>onPurchasesUpdated billingResult=" + billingResult.getResponseCode());

            // An OK code with a null list falls through to the final branch and closes with the
            // invalid-purchase message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                showToast(R.string.title_purchase_success);

                for (Purchase purchase : list) {
                    // Each purchase is acknowledged on its own; only an OK acknowledgement saves
                    // it, so a list of two purchases can call saveInfoPurchase twice.
                    memberShipManager.handlePurchase(purchase, billingResult1 -> {
                        AppLog.e("COURSE_APPS", "====>acknowledge_purchase billingResult=" + billingResult1.getResponseCode());

                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            showToast(R.string.info_thanks_purchasing);
                            saveInfoPurchase(purchase);
                        } else {
                            showToast(R.string.info_acknowledge_purchase_error);
                        }
                    });
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                goToMainMenuActivity(R.string.info_purchase_cancelled);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                goToMainMenuActivity(R.string.info_purchase_timeout_error);
            } else {
                goToMainMenuActivity(R.string.item_purchase_invalid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void saveInfoPurchase(Purchase purchase) {
        try {
            AppLog.e("COURSE_APPS", "====>saveInfoPurchaseToServer");
            try {
                if (mPremiumModel != null) {
                    // Records the offer model's id, narrowed to int, as the member id.
                    SettingManager.setIdMember(this, (int) mPremiumModel.getId());
                    // finish() does not stop this method, so the analytics event below is still
                    // logged after closing starts.
                    goToMainMenuActivity(R.string.info_thanks_purchasing);

                    logEventPurchase(purchase);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnClick() {
        viewBinding.tvPolicy.setOnClickListener(this);
        viewBinding.tvTos.setOnClickListener(this);
        viewBinding.btnDecline.setOnClickListener(this);
        viewBinding.btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // The policy and terms views both open the same page.
        if (vId == R.id.tv_policy) {
            ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");

        } else if (vId == R.id.tv_tos) {
            ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");

        } else if (vId == R.id.btnDecline) {
            backToHome();

        } else if (vId == R.id.btn_buy) {
            // Buying is ignored until startLoadPremium has built the offer model.
            if (mPremiumModel != null) {
                processPurchaseItem(mPremiumModel);
            }
        }
    }


    /**
     * Assigned in onDoWhenDone; startCheckIAP and setUpColorView read this config.
     */
    private FirebaseRemoteModel mFirebaseConfig;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a purchase event priced from the bought product's details. Prices come in micros, so
     * 4990000 micros becomes 4.99.
     */
    private void logEventPurchase(Purchase purchase) {
        if (mPremiumModel != null && memberShipManager != null) {
            ProductDetails productDetails = memberShipManager.getProductDetails(mPremiumModel.getProductId());
            if (productDetails == null) {
                return;
            }

            // If no price source is found, the value stays 0 and the check below skips the event.
            float priceValue = 0;
            String currencyCode = "";

            if (memberShipManager.isIAPSub()) {
                ProductDetails.PricingPhase pricingPhase = memberShipManager.getSubscriptionPricePhase(productDetails);

                if (pricingPhase != null) {
                    priceValue = ((float) pricingPhase.getPriceAmountMicros()) / 1000000.0f;
                    currencyCode = pricingPhase.getPriceCurrencyCode();
                }

            } else {

                ProductDetails.OneTimePurchaseOfferDetails priceDetails = memberShipManager.getOneTimePurchaseDetails(productDetails);

                if (priceDetails != null) {
                    priceValue = ((float) priceDetails.getPriceAmountMicros()) / 1000000.0f;
                    currencyCode = priceDetails.getPriceCurrencyCode();
                }
            }


            if (priceValue > 0) {

                Bundle params = new Bundle();

                params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.getOrderId());
                params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
                // The value is put into the bundle as a string, for example "4.99".
                params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(priceValue));

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
            }
        }
    }

    /**
     * Logs the call, then starts the given intent from the given activity; a null intent returns
     * without starting anything.
     */
    public static void safedk_CourseSaleOffActivity_startActivity_64255bfbee5eaf325ed506ee9b209b27(CourseSaleOffActivity p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/CourseSaleOffActivity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
