/*
 * Wraps the AppLovin MAX SDK behind the base advertisement calls: a standard banner, a medium
 * rectangle banner, a one-shot interstitial with a load timeout, a preloaded looping interstitial
 * and a rewarded ad. Each format keeps its own ad object in a field, and each setup method either
 * destroys the old object or reuses it rather than stacking new ones. Callers pass IBaseCallback
 * instances that the SDK listeners invoke when a flow ends, so a screen can carry on after an ad
 * closes, fails or times out. onDestroy releases the held ads, and the loop interstitial stops
 * reloading once isDestroy is set.
 */
package com.bt42.drawingcourse.libs.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;

public class AppLovinAdvertisement extends BaseAdvertisement {
  public static final String APPLOVIN_TYPE = "applovin";
  /**
   * Standard banner; the previous view is destroyed before a new one is stored here.
   */
  private MaxAdView adView;
  /**
   * Medium rectangle view, managed like adView but sized 300x250 dp and centered.
   */
  private MaxAdView mMediumAdView;
  /**
   * One-shot interstitial recreated on each showInterstitialAd call and nulled by the load
   * timeout.
   */
  private MaxInterstitialAd interstitialAd;
  /**
   * Long-lived interstitial that is reloaded after each close, so the next showLoopInterstitialAd
   * can show it at once.
   */
  private MaxInterstitialAd loopInterstitialAd;
  /**
   * Non-null while a rewarded ad is loading, ready or showing; reset to null after a close or
   * failure so setUpRewardAd can load a new one.
   */
  private MaxRewardedAd rewardedAd;
  /**
   * Whether the current rewarded ad granted its reward; reset on each load and passed to
   * onRewardedVideoClosed.
   */
  private boolean isRewardPlayComplete;

  public AppLovinAdvertisement(Activity activity, String bannerId, String interstitialId) {
    super(activity, bannerId, interstitialId, null);
    // The SDK is configured and initialized as soon as the object exists, before any setup method
    // can be called on it.
    initAds();
  }

  private void initAds() {
    // The mediation provider and settings are applied before initializeSdk so the SDK starts with
    // them; the init callback only logs the configuration.
    AppLovinSdk.getInstance(mContext).setMediationProvider("max");
    AppLovinSdk.getInstance(mContext).getSettings().setVerboseLogging(false);
    AppLovinSdk.initializeSdk(mContext, configuration -> {
      AppLog.e("Course_ADS", "======>init AppLovinSdk=" + configuration);
    });
  }

  @Override
  public void setUpAdBanner(ViewGroup mLayoutAds, boolean isBannerAds) {
    // Nothing is loaded when banners are off, the device is offline, there is no container, or the
    // container already holds a view; an existing banner is left visible, and only an empty
    // container is hidden.
    if (!isBannerAds || !ApplicationUtils.isOnline(mContext) || mLayoutAds == null || mLayoutAds.getChildCount() != 0) {
      if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
        mLayoutAds.setVisibility(View.GONE);
      }
      return;
    }

    if (adView != null) {
      adView.destroy();
    }
    adView = new MaxAdView(bannerId, mContext);
    // Width fills the parent and height comes from the banner_height dimension, already converted
    // to pixels.
    int heightPx = mContext.getResources().getDimensionPixelSize(R.dimen.banner_height);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, heightPx);
    mLayoutAds.addView(adView, params);
    adView.setListener(new MaxAdViewAdListener() {
      @Override
      public void onAdExpanded(MaxAd ad) {
      }

      @Override
      public void onAdCollapsed(MaxAd ad) {
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
      }

      @Override
      public void onAdHidden(MaxAd ad) {
      }

      @Override
      public void onAdClicked(MaxAd ad) {
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        AppLog.e("Course_ADS", "=====>applovin onAdLoadFailed errorCode=" + error);
        // A load or display failure hides the whole container so no empty band remains.
        mLayoutAds.setVisibility(View.GONE);
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AppLog.e("Course_ADS", "=====>applovin onAdDisplayFailed errorCode=" + error);
        mLayoutAds.setVisibility(View.GONE);
      }
    });
    // The container is shown before loading, so the banner space appears while the request is in
    // flight.
    mLayoutAds.setVisibility(View.VISIBLE);
    adView.loadAd();
  }

  @Override
  public void setUpMediumBanner(ViewGroup mLayoutAds,
      boolean isShow, IBaseCallback mCallbackShow, IBaseCallback mCallbackFinish) {
    // Same guard as setUpAdBanner: disabled, offline, missing or non-empty containers skip
    // loading, and only an empty container is hidden.
    if (!isShow || !ApplicationUtils.isOnline(mContext) || mLayoutAds == null || mLayoutAds.getChildCount() != 0) {
      if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
        mLayoutAds.setVisibility(View.GONE);
      }
      return;
    }

    if (mMediumAdView != null) {
      mMediumAdView.destroy();
    }
    mMediumAdView = new MaxAdView(mediumId, MaxAdFormat.MREC, mContext);

    // MREC size in dp converted to pixels; on a density-3 screen this gives 900x750 px.
    int mrecWidthPx = AppLovinSdkUtils.dpToPx(mContext, 300);
    int mrecHeightPx = AppLovinSdkUtils.dpToPx(mContext, 250);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mrecWidthPx, mrecHeightPx);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    mMediumAdView.setLayoutParams(params);

    mLayoutAds.addView(mMediumAdView);

    mMediumAdView.setListener(new MaxAdViewAdListener() {
      @Override
      public void onAdExpanded(MaxAd ad) {
      }

      @Override
      public void onAdCollapsed(MaxAd ad) {
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
        // The container becomes visible only once the load succeeds, and mCallbackShow fires at
        // that point.
        mLayoutAds.setVisibility(View.VISIBLE);
        if (mCallbackShow != null) mCallbackShow.onAction();
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
      }

      @Override
      public void onAdHidden(MaxAd ad) {
      }

      @Override
      public void onAdClicked(MaxAd ad) {
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        AppLog.e("Course_ADS", "=======>medium applovin onAdLoadFailed=" + error);
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AppLog.e("Course_ADS", "=======>medium applovin errorCode=" + error);
      }
    });
    mMediumAdView.loadAd();
    // loadAd returns before the ad arrives, so the container is hidden here and mCallbackFinish
    // runs right away; a later onAdLoaded shows it, while a failed load leaves it hidden.
    mLayoutAds.setVisibility(View.GONE);
    if (mCallbackFinish != null) mCallbackFinish.onAction();
  }

  @Override
  public void showInterstitialAd(boolean isPopupAds, IBaseCallback mCallback) {
    // When offline or when popups are disabled, the caller is released at once without loading
    // anything.
    if (!ApplicationUtils.isOnline(mContext) || !isPopupAds) {
      if (mCallback != null) mCallback.onAction();
      return;
    }

    // A fresh interstitial is created on every call, the earlier one destroyed, and shown as soon
    // as it loads. mCallback runs when the ad is closed, when it fails, or when the timeout below
    // fires first.
    if (interstitialAd != null) interstitialAd.destroy();
    interstitialAd = new MaxInterstitialAd(interstitialId, mContext);
    interstitialAd.setListener(new MaxAdListener() {
      @Override
      public void onAdLoaded(MaxAd ad) {
        // Clearing the shared handler removes the timeout posted below, so it cannot run mCallback
        // while the ad is on screen.
        mHandlerAds.removeCallbacksAndMessages(null);
        try {
          if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        if (mCallback != null) mCallback.onAction();
      }

      @Override
      public void onAdClicked(MaxAd ad) {
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        AppLog.e("Course_ADS", "========> applovin pop up ads onAdLoadFailed=" + error);
        // Cancelling the timeout here keeps mCallback from running a second time when it would
        // fire later.
        mHandlerAds.removeCallbacksAndMessages(null);
        try {
          if (mCallback != null) mCallback.onAction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AppLog.e("Course_ADS", "========> applovin pop up ads onAdDisplayFailed=" + error);
        mHandlerAds.removeCallbacksAndMessages(null);
        try {
          if (mCallback != null) mCallback.onAction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    interstitialAd.loadAd();
    // If neither a load nor a failure arrives within timeOutLoadAds, the listener is detached
    // before the ad is destroyed, so a late SDK event cannot call mCallback again; then the caller
    // continues.
    mHandlerAds.postDelayed(() -> {
      if (interstitialAd != null) {
        interstitialAd.setListener(null);
        interstitialAd.destroy();
        interstitialAd = null;
      }
      if (mCallback != null) mCallback.onAction();
    }, timeOutLoadAds);
  }

  @Override
  public void setUpLoopInterstitial() {
    try {
      // Only one loop interstitial is ever preloaded, and later calls return while it is ready;
      // one that is not ready loads again. An empty id leaves nothing to load.
      if (!ApplicationUtils.isOnline(mContext) || (loopInterstitialAd != null && loopInterstitialAd.isReady()) || TextUtils.isEmpty(interstitialId)) {
        return;
      }
      // The same instance is reused across calls; only its load is repeated.
      if (loopInterstitialAd == null) loopInterstitialAd = new MaxInterstitialAd(interstitialId, mContext);
      loopInterstitialAd.loadAd();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showLoopInterstitialAd(IBaseCallback mCallback) {
    // A missing or unready loop ad releases the caller at once, so showing never waits for a load.
    if (loopInterstitialAd != null && loopInterstitialAd.isReady()) {
      // The listener is replaced on every show, binding this call's mCallback to the close and
      // display-failure events.
      loopInterstitialAd.setListener(new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
          try {
            // After a close, the caller continues first and then a reload starts for the next
            // show, unless isDestroy is set.
            if (!isDestroy) {
              if (mCallback != null) mCallback.onAction();
              loopInterstitialAd.loadAd();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
          AppLog.e("Course_ADS", "====>applovin loop onAdLoadFailed=" + error);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
          AppLog.e("Course_ADS", "====>applovin loop onAdDisplayFailed=" + error);
          // A display failure still releases the caller but starts no reload; a later
          // setUpLoopInterstitial call loads it again.
          if (mCallback != null) mCallback.onAction();
        }
      });
      loopInterstitialAd.showAd();
    } else {
      if (mCallback != null) mCallback.onAction();
    }
  }

  @Override
  public void setUpRewardAd(IRewardAdsListener eventListener) {
    // A non-null rewardedAd means one is already loading or held, so repeated calls do not
    // register a second listener.
    if (!ApplicationUtils.isOnline(mContext) || TextUtils.isEmpty(rewardId) || rewardedAd != null) {
      return;
    }
    rewardedAd = MaxRewardedAd.getInstance(rewardId, mContext);
    rewardedAd.setListener(new MaxRewardedAdListener() {
      @Override
      public void onAdLoaded(MaxAd ad) {
        AppLog.e("Course_ADS", "======>applovin reward onAdLoaded");
        if (eventListener != null) eventListener.onRewardedVideoLoaded();
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        AppLog.e("Course_ADS", "======>applovin reward onAdHidden");
        // The close reports whether onUserRewarded ran for this ad, then clears the field and
        // calls setUpRewardAd again to preload the next ad with the same listener.
        if (eventListener != null) eventListener.onRewardedVideoClosed(isRewardPlayComplete);
        rewardedAd = null;
        setUpRewardAd(eventListener);
      }

      @Override
      public void onAdClicked(MaxAd ad) {
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Clearing the field on a load failure lets a later setUpRewardAd call retry instead of
        // returning early.
        rewardedAd = null;
        if (eventListener != null) eventListener.onErrorLoadedRewardAds();
        AppLog.e("Course_ADS", "======>applovin reward onAdLoadFailed=" + error);
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AppLog.e("Course_ADS", "======>applovin reward onAdDisplayFailed=" + error);
        rewardedAd = null;
        if (eventListener != null) eventListener.onErrorShowRewardAds();
      }

      @Override
      public void onRewardedVideoStarted(MaxAd ad) {
      }

      @Override
      public void onRewardedVideoCompleted(MaxAd ad) {
      }

      @Override
      public void onUserRewarded(MaxAd ad, MaxReward reward) {
        AppLog.e("Course_ADS", "======>applovin reward onUserEarnedReward");
        // Set only here; a user who closes the ad before the reward leaves it false for
        // onAdHidden.
        isRewardPlayComplete = true;
        if (eventListener != null) {
          eventListener.onReceiveRewardAds();
        }
      }
    });
    rewardedAd.loadAd();
    // Reset for each new ad, so a reward from the previous ad is not reported for this one.
    isRewardPlayComplete = false;
  }

  @Override
  public void showReward(IRewardAdsListener eventListener) {
    // Does nothing when no rewarded ad is held; isRewardLoaded tells callers whether one is ready.
    if (rewardedAd != null) {
      rewardedAd.showAd();
    }
  }

  @Override
  public boolean isRewardLoaded() {
    return rewardedAd != null && rewardedAd.isReady();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      if (adView != null) {
        adView.destroy();
      }
      if (rewardedAd != null) {
        rewardedAd.destroy();
      }
      if (mMediumAdView != null) {
        mMediumAdView.destroy();
      }
      if (interstitialAd != null) {
        // Listeners are removed before destroy so no SDK event reaches a caller's callback after
        // teardown.
        interstitialAd.setListener(null);
        interstitialAd.destroy();
      }
      interstitialAd = null;
      if (loopInterstitialAd != null) {
        loopInterstitialAd.setListener(null);
        loopInterstitialAd.destroy();
      }
      loopInterstitialAd = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
