/*
 * Drives Google Mobile Ads for one Activity: SDK initialization, two kinds of banner placed into a
 * container, a one-shot interstitial guarded by a timeout, a preloaded interstitial that reloads
 * itself after it is shown, and a rewarded ad. Banners and the one-shot interstitial load and show
 * in a single call. The looping interstitial and the rewarded ad must be loaded first
 * (setUpLoopInterstitial, setUpRewardAd), then shown. Loaded ads and flags are kept in fields and
 * shared between the load callbacks and the show methods. The handler, timeout, ids and destroy
 * flag used here are inherited.
 */
package com.bt42.drawingcourse.libs.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.Collections;
import java.util.Map;

public class AdMobAdvertisement extends BaseAdvertisement {
    public static final String ADMOB_TYPE = "admob";
    /**
     * Set only after initialization completes, so later calls skip re-initializing.
     */
    private boolean isInitialized;
    /**
     * Becomes true when the timeout for the current showInterstitialAd fires, so a load result
     * that arrives later is ignored.
     */
    private boolean isTimeOutAds;
    private AdView adView, adMediumView;
    private RewardedAd mRewardedAds;

    public AdMobAdvertisement(Activity mContext, String bannerId, String interstitialId, String testId) {
        super(mContext, bannerId, interstitialId, testId);
    }

    public void initAds(IBaseCallback callback) {
        final RequestConfiguration.Builder config = new RequestConfiguration.Builder();

        // The test device id goes into the global request configuration and so affects every later
        // request.
        if (this.testId != null && !TextUtils.isEmpty(this.testId))
            config.setTestDeviceIds(Collections.singletonList(this.testId));

        MobileAds.setRequestConfiguration(config.build());
        // The callback runs on every path: immediately when offline or already initialized,
        // otherwise once initialization completes.
        if (ApplicationUtils.isOnline(mContext) && !isInitialized) {
            MobileAds.initialize(mContext, initializationStatus -> {
                try {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    // Adapter statuses are only logged. The catch lets isInitialized and the
                    // callback still run if logging throws.
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        AppLog.e("COURSE_APPS","adapter =" + adapterClass + "==>status=" + status);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                isInitialized = true;
                if(callback != null) callback.onAction();
            });
        } else {
            if(callback != null) callback.onAction();
        }
    }

    @Override
    public void setUpAdBanner(final ViewGroup mLayoutAds, boolean isShowAds) {
        // Returns early when ads are off, the device is offline, the container is null, or the
        // container already holds a view (a banner was added before). Only an empty container is
        // hidden, so an existing banner stays visible.
        if (!isShowAds || !ApplicationUtils.isOnline(mContext) || mLayoutAds == null || mLayoutAds.getChildCount() != 0) {
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                mLayoutAds.setVisibility(View.GONE);
            }
            return;
        }
        // Destroys any earlier banner before the field is replaced.
        if (adView != null) {
            adView.destroy();
        }
        this.adView = new AdView(mContext);
        this.adView.setAdUnitId(bannerId);
        AdSize adSize = getAdSize();
        // Falls back to the fixed BANNER size when getAdSize fails or yields an invalid size.
        if (adSize == null || adSize == AdSize.INVALID) adSize = AdSize.BANNER;
        this.adView.setAdSize(adSize);
        mLayoutAds.addView(this.adView);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mLayoutAds.setVisibility(View.VISIBLE);
            }
        });
        final AdRequest request = buildAdRequest();
        this.adView.loadAd(request);
        // The container stays hidden after the request and becomes visible only in onAdLoaded.
        mLayoutAds.setVisibility(View.GONE);
    }

    @Override
    public void setUpMediumBanner(final ViewGroup mLayoutAds, boolean isShowAds, IBaseCallback mCallbackShow, IBaseCallback loadedCallback) {
        if (!isShowAds || !ApplicationUtils.isOnline(mContext) || mLayoutAds == null || mLayoutAds.getChildCount() != 0) {
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                mLayoutAds.setVisibility(View.GONE);
            }
            return;
        }
        if (adMediumView != null) {
            adMediumView.destroy();
        }
        this.adMediumView = new AdView(mContext);
        this.adMediumView.setAdUnitId(mediumId);
        this.adMediumView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mLayoutAds.addView(this.adMediumView);
        this.adMediumView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mLayoutAds.setVisibility(View.VISIBLE);
                if(mCallbackShow != null) mCallbackShow.onAction();
            }
        });
        final AdRequest request = buildAdRequest();
        this.adMediumView.loadAd(request);
        mLayoutAds.setVisibility(View.GONE);
        // This runs before the load result is known, not after a successful load.
        if(loadedCallback != null) loadedCallback.onAction();
    }

    @Override
    public void showInterstitialAd(boolean isShowAds, final IBaseCallback mCallback) {
        // When ads are off or the device is offline, the caller continues at once through the
        // callback.
        if (!ApplicationUtils.isOnline(mContext) || !isShowAds) {
            if (mCallback != null) {
                mCallback.onAction();
            }
            return;
        }
        // Resets the flag for this call before the new load and timeout start.
        isTimeOutAds = false;
        final AdRequest request = buildAdRequest();
        InterstitialAd.load(mContext, interstitialId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // Clears every pending message on the handler, including the timeout posted below,
                // so the timeout cannot also run mCallback.
                mHandlerAds.removeCallbacksAndMessages(null);
                try {
                    // If the timeout already fired, mCallback has already run, so the loaded ad is
                    // not shown.
                    if(!isTimeOutAds) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // The caller continues when the ad is dismissed or fails to show.
                                if (mCallback != null) mCallback.onAction();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                super.onAdFailedToShowFullScreenContent(e);
                                AppLog.e("ADS","========>onAdFailedToShowFullScreenContent="+e);
                                if (mCallback != null) mCallback.onAction();
                            }
                        });
                        SpecialsBridge.interstitialAdShow(interstitialAd,mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                super.onAdFailedToLoad(e);
                AppLog.e("ADS","========>onAdFailedToLoad="+e);
                mHandlerAds.removeCallbacksAndMessages(null);
                // A failure after the timeout is ignored because the timeout already ran
                // mCallback.
                if(!isTimeOutAds){
                    if (mCallback != null) mCallback.onAction();
                }
            }
        });

        // Gives up after timeOutLoadAds milliseconds. Together with the handler cancel and the
        // flag, this keeps the load result and the timeout from both running mCallback.
        mHandlerAds.postDelayed(()->{
            isTimeOutAds = true;
            if (mCallback != null) mCallback.onAction();
        },timeOutLoadAds);
    }

    /**
     * Holds the preloaded ad from setUpLoopInterstitial. It is null when no ad is ready or after
     * one has been shown.
     */
    private InterstitialAd loopInterstitialAd;
    @Override
    public void showLoopInterstitialAd(final IBaseCallback mCallback) {
        if (this.loopInterstitialAd != null) {
            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Cleared before reloading because setUpLoopInterstitial loads only while this
                    // field is null.
                    AdMobAdvertisement.this.loopInterstitialAd = null;
                    if (mCallback != null) {
                        mCallback.onAction();
                    }
                    // Preloads the next ad unless the owner is destroyed. A failure to show does
                    // not trigger a reload.
                    if (!AdMobAdvertisement.this.isDestroy)
                        setUpLoopInterstitial();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    super.onAdFailedToShowFullScreenContent(e);
                    AppLog.e("DCM", "========>showLoopInterstitialAd onAdFailedToShowFullScreenContent=" + e);
                    AdMobAdvertisement.this.loopInterstitialAd = null;

                    if (mCallback != null) mCallback.onAction();
                }
            };
            this.loopInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            SpecialsBridge.interstitialAdShow(this.loopInterstitialAd,mContext);
        } else {
            if(mCallback != null) {
                mCallback.onAction();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(adView != null)
                adView.destroy();
            if(adMediumView != null)
                adMediumView.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUpLoopInterstitial() {
        try {
            // Loads only when online, when no ad is held, and when an interstitial id is set. A
            // failed load leaves the field null, so the next call tries again.
            if(ApplicationUtils.isOnline(mContext) && this.loopInterstitialAd == null && !TextUtils.isEmpty(interstitialId)) {
                final AdRequest request = buildAdRequest();
                InterstitialAd.load(mContext, interstitialId, request, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Stored for the next showLoopInterstitialAd call.
                        loopInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain request with no extras. Every load in this class uses it.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Converts the display width to dp for an anchored adaptive banner: 1080 px at density 3.0
     * gives 360 dp. Returns null when there is no context or an exception occurs, and the caller
     * then uses BANNER.
     */
    private AdSize getAdSize() {
        try{
            if (mContext != null) {
                Display display = mContext.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                int adWidth = (int) (widthPixels / density);

                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Records whether the user earned the reward during the current rewarded ad. It is reported on
     * dismissal and reset with each new load request.
     */
    private boolean isRewardPlayComplete;

    @Override
    public void setUpRewardAd(final IRewardAdsListener callback) {

        try {
            // Skips when offline, when no rewarded id is set, or when an ad is already loaded and
            // not yet used.
            if (!ApplicationUtils.isOnline(mContext) || TextUtils.isEmpty(rewardId) || mRewardedAds != null)
                return;
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    AdMobAdvertisement.this.mRewardedAds = rewardedAd;
                    if (callback != null) callback.onRewardedVideoLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (callback != null) callback.onErrorLoadedRewardAds();
                }
            };
            final AdRequest request = buildAdRequest();
            RewardedAd.load(mContext, rewardId, request, adLoadCallback);
            // Reset right after the request is issued, before any reward for the new ad can be
            // earned.
            isRewardPlayComplete = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReward(final IRewardAdsListener callback) {
        try {
            // With no loaded ad, this returns without calling any listener method.
            if (mRewardedAds == null) return;
            OnUserEarnedRewardListener rewardItem = item -> {
                isRewardPlayComplete = true;
                if (callback != null) {
                    callback.onReceiveRewardAds();
                }
            };
            SpecialsBridge.rewardedAdShow(mRewardedAds,mContext,rewardItem);

            mRewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Cleared so setUpRewardAd can load again. No reload is started from this
                    // path.
                    mRewardedAds = null;
                    if (callback != null)
                        callback.onErrorShowRewardAds();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (callback != null)
                        callback.onRewardedVideoClosed(isRewardPlayComplete);
                    mRewardedAds = null;
                    setUpRewardAd(callback);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRewardLoaded() {
        // True from a successful load until the ad is dismissed or fails to show.
        return mRewardedAds != null;
    }
}
