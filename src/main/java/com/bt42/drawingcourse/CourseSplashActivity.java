/*
 * Runs the splash screen: after a purchase check, it fetches remote config and copies the values
 * into the app data manager and saved settings. It may then block the app or offer an upgrade,
 * load cached data in the background, ask ad users for consent, maybe show an open ad, and open
 * the home screen. Control passes through callbacks in a fixed chain: onInitData or the purchase
 * listener, then startLoadData, loadDataFromFirebase, checkUpdate, startCheckData, checkGDPR,
 * goToMainActivity, checkShowAdsType and goToRealActivity. The fetch timeout and the consent check
 * share mHandler, and onDestroy clears its pending messages.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.databinding.ActivitySplashBinding;
import com.bt42.drawingcourse.libs.activity.BaseSplashActivity;
import com.bt42.drawingcourse.libs.ads.AdMobAdvertisement;
import com.bt42.drawingcourse.libs.ads.AppOpenAdsManager;
import com.bt42.drawingcourse.libs.ads.BaseAdvertisement;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.gdpr.GDPRManager;
import com.bt42.drawingcourse.libs.remote.FirebaseRemoteModel;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.ShareActionUtils;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.setting.SettingManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

public class CourseSplashActivity extends BaseSplashActivity<ActivitySplashBinding> implements ICourseConstants, PurchasesUpdatedListener {

    private AppDataManager mTotalMng;
    private AppOpenAdsManager openAdsManager;
    private FirebaseRemoteModel mFirebaseConfig;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. It carries
     * the fetch timeout and is also handed to the consent check.
     */
    private final Handler mHandler = new Handler();
    private AppIAPManager memberShipManager;
    /**
     * Set on the first call of loadDataFromFirebase, because fetch success, fetch failure and the
     * timeout can all reach it and the config must be applied only once.
     */
    private boolean isLoaded;
    /**
     * Passed to FirebaseRemoteModel as its second argument, together with the defaults resource.
     */
    private static final long FB_CACHE_DURATION = 600L;

    @Override
    protected ActivitySplashBinding getViewBinding() {
        return ActivitySplashBinding.inflate(this.getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.setDebug(false);
        // Assigned before onStartCreateAds, because createAds reads the ad type from this manager.
        mTotalMng = AppDataManager.getInstance(getApplicationContext());
        setStatusBarTranslucent(false);
        mFirebaseConfig = new FirebaseRemoteModel(this, FB_CACHE_DURATION, R.xml.remote_config_defaults);
        onStartCreateAds();
        // The sale-off item id is read with defaults, since no fetch has happened yet at this
        // point.
        memberShipManager = new AppIAPManager(this, this, mFirebaseConfig.getFirebaseStringConfigWithDefaults("item_sale_off"));
        // Loading continues whether the purchase check succeeds or fails; isSuccess and errorCode
        // are only logged.
        memberShipManager.setMemberManagerListener((isSuccess, errorCode) -> {
            AppLog.e("COURSE_APPS", "==========>onFinishingCheckIAP errorCode=" + errorCode + "==>isSuccess=" + isSuccess);
            startLoadData();
        });
    }

    @Override
    public void onInitData() {
        viewBinding.progressBar.setVisibility(View.VISIBLE);
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // checkIAP runs off the main thread. When it returns false, or there is no manager,
            // loading starts here on the UI thread; otherwise the listener set in onCreate starts
            // it.
            boolean rs = memberShipManager != null && memberShipManager.checkIAP();
            if (!rs) runOnUiThread(this::startLoadData);
        });
    }

    private void startLoadData() {
        // Fetch success and failure are handled alike: the pending timeout is cancelled and
        // whatever config the model holds is applied.
        mFirebaseConfig.fetchDataFromFireBase(() -> {
            mHandler.removeCallbacksAndMessages(null);
            loadDataFromFirebase();
        }, () -> {
            mHandler.removeCallbacksAndMessages(null);
            loadDataFromFirebase();
        });
        // If neither fetch callback arrives within 10000 ms, the config is applied anyway with the
        // values the model already has.
        mHandler.postDelayed(this::loadDataFromFirebase, 10000L);
    }

    private void loadDataFromFirebase() {
        if (isLoaded) return;
        isLoaded = true;
        long rateInOpenAds = mFirebaseConfig.getFirebaseLongConfig("rate_in_app_open_ads");
        long rateHomeAd = mFirebaseConfig.getFirebaseLongConfig("rate_home_ads");
        long rateViewAd = mFirebaseConfig.getFirebaseLongConfig("rate_view_video_ads");
        long rateDescAd = mFirebaseConfig.getFirebaseLongConfig("rate_desc_ads");
        long ratePlaylistAd = mFirebaseConfig.getFirebaseLongConfig("rate_playlist_ads");
        boolean showRate = mFirebaseConfig.getFirebaseBooleanConfig("show_rate_dialog");
        boolean allowSaleoff = mFirebaseConfig.getFirebaseBooleanConfig("show_dialog_sale_off");
        long numFreeVideo = mFirebaseConfig.getFirebaseLongConfig("num_free_video");
        String linkUrl = mFirebaseConfig.getFirebaseStringConfig("url_more_app");
        String adType = mFirebaseConfig.getFirebaseStringConfig("ad_type");
        mTotalMng.setRateInAppOpenAds(rateInOpenAds);
        mTotalMng.setRateViewAds(rateViewAd);
        mTotalMng.setShowRate(showRate);
        mTotalMng.setRateHomeAds(rateHomeAd);
        mTotalMng.setAllowShowSaleOff(allowSaleoff);
        mTotalMng.setMaximumFreeVideo(numFreeVideo);
        mTotalMng.setRatePlaylistAds(ratePlaylistAd);
        mTotalMng.setUrlMoreApp(linkUrl);
        mTotalMng.setAdType(adType);
        mTotalMng.setRateDescAds(rateDescAd);
        // The database locations are saved as settings under the same keys as their remote config
        // names.
        SettingManager.saveSetting(this, "db_url", mFirebaseConfig.getFirebaseStringConfig("db_url"));
        SettingManager.saveSetting(this, "db_channel_path", mFirebaseConfig.getFirebaseStringConfig("db_channel_path"));
        SettingManager.saveSetting(this, "db_playlist_path", mFirebaseConfig.getFirebaseStringConfig("db_playlist_path"));
        SettingManager.saveSetting(this, "db_hash_path", mFirebaseConfig.getFirebaseStringConfig("db_hash_path"));
        // Cached data loads only after the update check calls back, which a ban never does.
        checkUpdate(this::startCheckData);
    }

    private void startCheckData() {
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // The cache read and the configuration check run on a background thread. The consent
            // step is posted back to the UI thread, where the later steps change views and start
            // an activity.
            mTotalMng.readAllCache();
            mTotalMng.getConfigureModelWithCheck(this);
            runOnUiThread(this::checkGDPR);
        });
    }

    @Override
    protected void onDestroy() {
        // The timeout is removed first, so loadDataFromFirebase cannot run once the activity is
        // being torn down.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (openAdsManager != null) openAdsManager.onDestroy();
        if (memberShipManager != null) memberShipManager.onDestroy();
    }

    @Override
    public BaseAdvertisement createAds() {
        BaseAdvertisement advertisement = null;
        // Premium members, and any ad type other than admob, get a null advertisement. With null,
        // checkGDPR skips consent and goToMainActivity skips ad setup.
        if (!AppIAPManager.isIAPremiumMember(this)) {
            if (mTotalMng.getAdType().equalsIgnoreCase("admob")) {
                String bannerId = getString(R.string.admob_banner_id);
                String interId = getString(R.string.admob_splash_interstitial_id);
                String appId = getString(R.string.admob_app_id);
                advertisement = new AdMobAdvertisement(this, bannerId, interId, "6398AE0BAE78033535CDE42AD59B73C5");
                openAdsManager = new AppOpenAdsManager(this, getString(R.string.admob_open_id));
                GDPRManager.getInstance().init(appId, "6398AE0BAE78033535CDE42AD59B73C5");
            }
        }
        return advertisement;
    }

    private void checkGDPR() {
        boolean isAdMob = mAdvertisement != null && mAdvertisement instanceof AdMobAdvertisement;
        // Only a non-premium user with an AdMob advertisement is asked for consent; everyone else
        // goes straight on.
        if (AppIAPManager.isIAPremiumMember(this) || !isAdMob) {
            goToMainActivity(true);
        } else {
            GDPRManager.getInstance().startCheck(this, mHandler, () -> goToMainActivity(false));
        }
    }

    public void goToMainActivity(boolean isPurchased) {
        // Ad setup is awaited only when the splash rate is above zero; otherwise checkShowAdsType
        // runs at once.
        long rateInSplashAds = mFirebaseConfig.getFirebaseLongConfig("rate_splash_open_ads");
        if (mAdvertisement != null && mAdvertisement instanceof AdMobAdvertisement && rateInSplashAds > 0) {
            ((AdMobAdvertisement) mAdvertisement).initAds(() -> checkShowAdsType(isPurchased));
        } else {
            checkShowAdsType(isPurchased);
        }
    }

    private void checkShowAdsType(boolean isPurchased) {
        long rateOpenAdsSplash = mFirebaseConfig.getFirebaseLongConfig("rate_splash_open_ads");
        long count = SettingManager.getCountSplashOpenAds(this) + 1L;
        // An open ad shows when the stored count plus one is a multiple of the rate. For example,
        // a rate of 3 and a stored count of 2 give 3, so the ad shows. The new count is saved on
        // every pass.
        SettingManager.setCountSplashOpenAds(this, count);
        // The positive-rate test comes first, so count % rate is never computed with a zero
        // divisor.
        if (rateOpenAdsSplash > 0L && count % rateOpenAdsSplash == 0L && openAdsManager != null) {
            openAdsManager.showOpenAdsInSplash(() -> goToRealActivity(false));
        } else {
            goToRealActivity(false);
        }
    }

    private void goToRealActivity(boolean isPurchased) {
        viewBinding.progressBar.setVisibility(View.INVISIBLE);
        // With true it would open the premium screen and pass the home class as start_from. The
        // callers in this class pass false, so the home screen opens.
        Intent intent = new Intent(this, isPurchased ? CoursePremiumActivity.class : CourseHomeActivity.class);
        if (isPurchased) {
            intent.putExtra("start_from", CourseHomeActivity.class);
        }
        safedk_CourseSplashActivity_startActivity_68ca15a302731975ab6b05a3d77f8cb9(this, intent);
        // Finishing takes the splash off the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    private void checkUpdate(IBaseCallback callback) {
        long versionCode = mFirebaseConfig.getFirebaseLongConfig("version_code");
        boolean isBanned = mFirebaseConfig.getFirebaseBooleanConfig("isBanned");
        String message = mFirebaseConfig.getFirebaseStringConfig("update_message");
        String linkUrl = mFirebaseConfig.getFirebaseStringConfig("link_update");
        long currentVersion = ApplicationUtils.getVersionCode(this);
        // A ban takes priority over the version check. Touches outside do not close the dialog and
        // the key listener consumes back, so the user can only open link_update or exit, and
        // callback is not called.
        if (isBanned) {
            MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_exit);
            builder.canceledOnTouchOutside(false);
            builder.content(message);
            builder.onPositive((dialog, which) -> {
                ShareActionUtils.goToUrl(this, linkUrl);
                onDestroyData();
                finish();
            });
            builder.onNegative((dialog, which) -> {
                onDestroyData();
                finish();
            });
            builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            builder.show();
        } else if (versionCode > currentVersion && (System.currentTimeMillis() - SettingManager.getPivotTime(this)) >= 172800000L) {
            // The time is stored before the dialog shows, so leaving the app without answering
            // still starts a new 48-hour window.
            SettingManager.setPivotTime(this, System.currentTimeMillis());
            MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_cancel);
            builder.content(message);
            builder.onPositive((dialog, which) -> {
                // This prompt opens the store page for this package; link_update is used only by
                // the ban dialog.
                ShareActionUtils.goToUrl(this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
                onDestroyData();
                finish();
            });
            builder.onNegative((dialog, which) -> {
                // Cancelling the upgrade, with the button, back or a tap outside, continues the
                // normal flow; choosing upgrade leaves the app instead.
                if (callback != null) callback.onAction();
            });
            builder.cancelListener(dialog -> {
                if (callback != null) callback.onAction();
            });
            builder.show();
        } else if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    public void onDestroyData() {
        super.onDestroyData();
        // Releases the consent and purchase managers. Both dialogs call this just before finish.
        GDPRManager.getInstance().onDestroy();
        if (memberShipManager != null) memberShipManager.onDestroy();
    }

    // Logs the call, then starts the activity only when an intent is given
    public static void safedk_CourseSplashActivity_startActivity_68ca15a302731975ab6b05a3d77f8cb9(CourseSplashActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/CourseSplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public String[] getListPermissionNeedGrant() {
        // No runtime permissions are requested for this screen.
        return null;
    }

    @Override
    public File getDirectoryCached() {
        // No cache directory is supplied for this screen.
        return null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {

    }
}
