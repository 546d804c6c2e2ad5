/*
 * Shows a premium-upgrade screen that lists pro features, loads the product's price and ownership
 * state from an in-app billing manager, and lets the user buy it. onDoWhenDone reads the activity
 * to return to, builds the feature list and creates AppIAPManager with this activity as its
 * purchase listener. Both the ownership check and the manager's callback lead to startLoadPremium,
 * which fills mPremiumModel and reveals the content. A buy click launches the billing flow, and
 * onPurchasesUpdated acknowledges each purchase, records membership and logs an analytics event.
 * Most exits go through goToMainMenuActivity, which may toast, opens mClazzName if set, and
 * finishes.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bt42.drawingcourse.databinding.ActivityIapBinding;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.remote.FirebaseRemoteModel;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.ShareActionUtils;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.model.IAPModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class CoursePremiumActivity extends BaseAppFragmentActivity<ActivityIapBinding> implements PurchasesUpdatedListener, View.OnClickListener {
    /**
     * Created in onDoWhenDone and released in onDestroy; methods check it for null because billing
     * callbacks and background tasks may run before or after that window.
     */
    private AppIAPManager memberShipManager;
    /**
     * Built on the thread that constructs the activity, so posted work runs there; its only use is
     * the delayed reveal of the continue layout, and onDestroy clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Read inside the UI post in startLoadPremium so a load that finishes after destruction does
     * not touch views.
     */
    private boolean isDestroy;
    /**
     * Activity to open when leaving this screen; when null, leaving only finishes.
     */
    private Class<? extends BaseAppFragmentActivity<?>> mClazzName;
    /**
     * Built anew by each startLoadPremium with id 1; a status of 2 means purchased, and updateUI
     * and processPurchaseItem both branch on that status.
     */
    private IAPModel mPremiumModel;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected ActivityIapBinding getViewBinding() {
        return ActivityIapBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        Intent intent = getIntent();
        if (intent != null) {
            //noinspection unchecked
            mClazzName = (Class<? extends BaseAppFragmentActivity<?>>) intent.getSerializableExtra("start_from");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setOnClick();
        setUpHeader();
        // The manager receives a string read from remote config under "item_sale_off", with the
        // XML defaults as fallback.
        memberShipManager = new AppIAPManager(this, this, new FirebaseRemoteModel(this, 0L, R.xml.remote_config_defaults).getFirebaseStringConfigWithDefaults("item_sale_off"));
        memberShipManager.setMemberManagerListener((isSuccess, error) -> {
            AppLog.e("COURSE_APPS", "==========>onFinishingCheckIAP error=" + error + "==>isSuccess=" + isSuccess);
            // A failure with error -1 clears the stored membership (id 0) and leaves with a
            // billing-invalid toast; any other outcome, including success, reloads the product on
            // a background thread.
            if (!isSuccess && error == -1) {
                SettingManager.setIdMember(this, 0);
                goToMainMenuActivity(R.string.info_billing_invalid);
            } else ExecutorSupplier.getInstance().forBackgroundTasks().execute(this::startLoadPremium);
        });
        // Runs after the listener is set, so a callback fired by the check finds it in place.
        checkIAP();
    }

    private void checkIAP() {
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // When the manager reports premium, nothing further happens here, and only the
            // listener callback can then load the screen.
            boolean isPremium = memberShipManager != null && memberShipManager.checkIAP();
            if (!isPremium) runOnUiThread(this::startLoadPremium);
        });
    }


    private void setUpHeader() {
        String[] arrayString = getResources().getStringArray(R.array.array_pro_features);
        for (String s : arrayString) {
            // Inflated with the container for layout parameters but not attached, then added with
            // full width, one row per string in array_pro_features.
            View child = LayoutInflater.from(this).inflate(R.layout.item_text_premium, viewBinding.layoutFeatures, false);
            ((AppCompatTextView) child.findViewById(R.id.tvInfo)).setText(s);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBinding.layoutFeatures.addView(child, lp);
        }
    }

    private void startLoadPremium() {
        try {
            if (memberShipManager == null) return;
            // Being offline only shows a toast; loading continues and the price falls back to the
            // default string.
            if (!ApplicationUtils.isOnline(this)) showToast(R.string.info_lose_internet);
            String skuId = getString(R.string.product_id);
            String title = getString(R.string.title_pro_member);
            ProductDetails skuDetail = memberShipManager.getProductDetails(skuId);
            mPremiumModel = new IAPModel(1L, title, skuId, R.drawable.ic_iap_one_time_60dp);
            String price = getString(R.string.default_price);
            // With no product details the model keeps the default price and its initial status, so
            // the buy button stays active.
            if (skuDetail != null) {
                if (memberShipManager.isIAPSub()) {
                    ProductDetails.PricingPhase mPricingPhase = memberShipManager.getSubscriptionPricePhase(skuDetail);
                    if (mPricingPhase != null) price = mPricingPhase.getFormattedPrice();
                } else {
                    ProductDetails.OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails = memberShipManager.getOneTimePurchaseDetails(skuDetail);
                    if (mOneTimePurchaseOfferDetails != null) {
                        price = mOneTimePurchaseOfferDetails.getFormattedPrice();
                    }
                }
                Purchase oldPurchase = memberShipManager.getPurchase(skuId);
                boolean isStatus = memberShipManager.isSubscriptionSuccess(oldPurchase);
                // An existing purchase the manager accepts stores member id 1 and marks the item
                // purchased, so updateUI shows the purchased state.
                if (isStatus) {
                    SettingManager.setIdMember(this, 1);
                    // 2 marks the item as purchased
                    mPremiumModel.setStatusBtn(2);
                }
            }
            mPremiumModel.setPrice(price);
            runOnUiThread(() -> {
                try {
                    if (isDestroy) return;
                    updateUI();
                    viewBinding.scrollView.setVisibility(View.VISIBLE);
                    viewBinding.progressBarPre.setVisibility(View.GONE);
                    // The continue layout appears 3000 ms after the content; until then backToHome
                    // ignores back presses.
                    mHandler.postDelayed(() -> viewBinding.layoutContinue.setVisibility(View.VISIBLE), 3000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the model leaves the screen with a purchase-error toast.
            runOnUiThread(() -> goToMainMenuActivity(R.string.title_purchase_error));
        }
    }

    /**
     * Purchased items and status 3 return early; offline shows a settings dialog; an OK launch
     * hands the result to onPurchasesUpdated, while a null result or any other code leaves the
     * screen with an invalid-item toast.
     */
    private void processPurchaseItem() {
        try {
            if (mPremiumModel == null || memberShipManager == null) return;
            int itemStatus = mPremiumModel.getStatusBtn();
            // statuses 2 and 3 need no new purchase
            if (itemStatus == 2 || itemStatus == 3) return;
            if (!ApplicationUtils.isOnline(this)) {
                showDialogTurnOnInternetConnection();
                return;
            }
            if (memberShipManager != null) {
                ProductDetails skuDetails = memberShipManager.getProductDetails(mPremiumModel.getProductId());
                if (skuDetails == null) {
                    goToMainMenuActivity(R.string.item_purchase_invalid);
                    return;
                }
                BillingResult billingResult = memberShipManager.launchBillingFlow(skuDetails);
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    return;
                goToMainMenuActivity(R.string.item_purchase_invalid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        // mPremiumModel is null until the first load completes, so product details are only
        // refreshed on later resumes.
        if (memberShipManager != null && mPremiumModel != null) memberShipManager.onStartCheckSKUDetails();
    }

    private void updateUI() {
        if (mPremiumModel == null) return;
        // Work is posted with runOnUiThread, which runs it at once on the UI thread, so both
        // background loads and billing callbacks can call this method.
        runOnUiThread(() -> {
            viewBinding.tvPrice.setText(mPremiumModel.getPrice());
            if (mPremiumModel.getStatusBtn() == 2) {
                viewBinding.btnBuy.setBackgroundResource(R.drawable.bg_purchased);
                viewBinding.tvBuy.setVisibility(View.GONE);
                viewBinding.tvPrice.setText(R.string.title_purchased);
            } else {
                viewBinding.btnBuy.setBackgroundResource(R.drawable.bg_buy);
                viewBinding.tvBuy.setVisibility(View.VISIBLE);
                viewBinding.tvPrice.setText(mPremiumModel.getPrice());
            }
        });
    }

    @Override
    public boolean backToHome() {
        // Always returns true, so back is consumed; while the progress bar shows nothing happens,
        // and after the continue layout appears the screen closes without a toast.
        if (viewBinding.progressBarPre.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (viewBinding.layoutContinue.getVisibility() == View.VISIBLE) {
            goToMainMenuActivity(0);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Saved under the same key the intent extra uses.
        outBundle.putSerializable("start_from", mClazzName);
    }

    /**
     * A message of 0 skips the toast; exceptions are swallowed, so a failed start leaves the
     * activity open.
     */
    private void goToMainMenuActivity(int message) {
        try {
            if (message != 0) showToast(message);
            if (mClazzName != null) {
                startActivity(new Intent(this, mClazzName));
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed first so the delayed reveal cannot run against destroyed
        // views.
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        super.onDestroy();
        if (memberShipManager != null) {
            memberShipManager.onDestroy();
        }
    }

    private void showDialogTurnOnInternetConnection() {
        // The settings button opens Wi-Fi settings; cancel is given no action.
        createFullDialog(-1, R.string.title_warning, R.string.title_settings, R.string.title_cancel, getString(R.string.info_lose_internet), () -> {
            try {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null).show();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        try {
            AppLog.e("COURSE_APPS", "====>onPurchasesUpdated billingResult=" + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                showToast(R.string.title_purchase_success);
                for (Purchase purchase : list) {
                    // Each purchase is acknowledged through the manager; only an OK
                    // acknowledgement saves it, so an unacknowledged purchase leaves the stored
                    // membership unchanged.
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

    /**
     * Order matters: the event is logged, the model's id (1) is stored as the member id, the
     * button shows purchased, and backToHome closes the screen only if the continue layout is
     * already visible.
     */
    private void saveInfoPurchase(Purchase mPurchase) {
        try {
            AppLog.e("COURSE_APPS", "====>saveInfoPurchaseToServer");
            try {
                if (mPremiumModel != null) {
                    logEventPurchase(mPurchase);
                    SettingManager.setIdMember(this, (int) mPremiumModel.getId());
                    mPremiumModel.setStatusBtn(2);
                    updateUI();
                    backToHome();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four views share onClick, which dispatches on the view id.
     */
    public void setOnClick() {
        viewBinding.tvPolicy.setOnClickListener(this);
        viewBinding.tvTos.setOnClickListener(this);
        viewBinding.btnContinue.setOnClickListener(this);
        viewBinding.btnBuy.setOnClickListener(this);
    }

    /**
     * Price and currency come from the subscription phase or one-time offer matching isIAPSub,
     * read again from the manager's product details.
     */
    private void logEventPurchase(Purchase mPurchase) {
        if (mPremiumModel == null || memberShipManager == null)
            return;
        ProductDetails skuDetails = memberShipManager.getProductDetails(mPremiumModel.getProductId());
        if (skuDetails == null)
            return;
        float mCurrency = 0;
        String priceCurrencyCode = "";
        if (memberShipManager.isIAPSub()) {
            ProductDetails.PricingPhase mPricingPhase = memberShipManager.getSubscriptionPricePhase(skuDetails);
            if (mPricingPhase != null) {
                // Micros become units, e.g. 4990000 / 1000000 = 4.99; with no offer the amount
                // stays 0 and the check below skips the event.
                mCurrency = mPricingPhase.getPriceAmountMicros() / (float) 1000000;
                priceCurrencyCode = mPricingPhase.getPriceCurrencyCode();
            }
        } else {
            ProductDetails.OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails = memberShipManager.getOneTimePurchaseDetails(skuDetails);
            if (mOneTimePurchaseOfferDetails != null) {
                mCurrency = mOneTimePurchaseOfferDetails.getPriceAmountMicros() / (float) 1000000;
                priceCurrencyCode = mOneTimePurchaseOfferDetails.getPriceCurrencyCode();
            }
        }
        if (mCurrency > 0) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, mPurchase.getOrderId());
            params.putString(FirebaseAnalytics.Param.CURRENCY, priceCurrencyCode);
            // The value is sent as its string form, e.g. "4.99".
            params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(mCurrency));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_policy) {
            ShareActionUtils.goToUrl(this, "https://course-app.example/privacy-policy.html");
        } else if (id == R.id.tv_tos) {
            ShareActionUtils.goToUrl(this, "https://course-app.example/privacy-policy.html");
        } else if (id == R.id.btnContinue) {
            // Continue behaves like back, so it only leaves once the continue layout is visible.
            backToHome();
        } else if (id == R.id.btn_buy) {
            processPurchaseItem();
        }
    }
}
