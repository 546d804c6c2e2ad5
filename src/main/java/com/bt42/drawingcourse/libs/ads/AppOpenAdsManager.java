/*
 * Loads and shows AdMob app open ads on two paths that share one cached ad, its load time, a
 * timeout flag and a main-thread handler. The splash path requests an ad and shows it through
 * showAdIfAvailable when it arrives, while a 10 second timeout hands control to the caller
 * instead. The in-app path preloads with fetchOpenAdsInApp so that showAdIfAvailable can show the
 * ad later. Once the timeout flag is set, isAdAvailable reports false until an in-app load
 * succeeds and clears it; onDestroy sets the flag and drops the cached ad.
 */
package com.bt42.drawingcourse.libs.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;

import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and shows app open ads, in the splash screen and in app.
 * A loaded ad is no longer considered available after 4 hours.
 */
public class AppOpenAdsManager {

  // ==================== CONSTANTS ====================
  public static final String OPEN_ADS_TAG = "open_ads";

  /**
   * With no load result after this delay, the splash flow continues without an ad.
   */
  private static final long SPLASH_OPEN_ADS_TIMEOUT_MS = 10 * 1000;  // 10 seconds for splash

  // ==================== MEMBER VARIABLES ====================
  private final BaseFragmentActivity activity;
  private final String openAdsId;
  /**
   * Main-thread handler that holds the splash timeout; splash load results, ad dismissal and
   * onDestroy clear it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  // In App Open Ads variables
  private AppOpenAd appOpenAd = null;
  /**
   * Set by the splash timeout or by onDestroy; while true no cached ad counts as available, and
   * only a successful in-app load clears it.
   */
  private boolean isTimeOutAds = false;
  /**
   * Wall-clock time in milliseconds of the last successful load, checked against the 4 hour limit.
   */
  private long loadTime = 0;

  // ==================== CONSTRUCTOR ====================
  public AppOpenAdsManager(BaseFragmentActivity activity, String openAdsId) {
    this.activity = activity;
    this.openAdsId = openAdsId;
  }

  // ==================== SPLASH OPEN ADS ====================
  /**
   * Show Open Ads in splash screen with timeout
   */
  public void showOpenAdsInSplash(IBaseCallback callback) {
    // A cached ad or an earlier timeout sends the caller on at once; this branch does not show an
    // ad that is already cached.
    if (appOpenAd == null && !isTimeOutAds) {
      AppOpenAd.AppOpenAdLoadCallback loadCallback =
          new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
              super.onAdLoaded(ad);
              AppLog.e(OPEN_ADS_TAG, "=======>onAppOpenAdLoaded");

              try {
                // Remove timeout callbacks
                handler.removeCallbacksAndMessages(null);

                // Update cache
                loadTime = System.currentTimeMillis();
                appOpenAd = ad;

                // A load that arrives after the timeout is cached but not shown, because the
                // caller has already continued.
                if (!isTimeOutAds) {
                  showAdIfAvailable(callback);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
              super.onAdFailedToLoad(loadAdError);
              AppLog.e(OPEN_ADS_TAG, "=======>Open Ads AdError=" + loadAdError.getMessage());
              handler.removeCallbacksAndMessages(null);

              // The callback runs here only if the timeout has not already run it, so the caller
              // continues once.
              if (!isTimeOutAds && callback != null) {
                callback.onAction();
              }
            }
          };

      int orientation = getOpenAdsType();
      AdRequest request = new AdRequest.Builder().build();
      AppOpenAd.load(activity, openAdsId, request, orientation, loadCallback);

      AppLog.e(OPEN_ADS_TAG, "=======>splash openAdsType =" + orientation);

      // Set timeout
      handler.postDelayed(() -> {
        AppLog.e(OPEN_ADS_TAG, "=======>open Ads Timeout");
        isTimeOutAds = true;
        if (callback != null) {
          callback.onAction();
        }
      }, SPLASH_OPEN_ADS_TIMEOUT_MS);

    } else {
      if (callback != null) {
        callback.onAction();
      }
    }
  }

  // ==================== IN APP OPEN ADS ====================
  /**
   * Preload an Open Ad for in app use, unless one is already available
   */
  public void fetchOpenAdsInApp() {
    // Skips the request while a fresh ad is cached; an expired, timed-out or missing ad triggers a
    // new load.
    if (isAdAvailable()) {
      return;
    }
    AppOpenAd.AppOpenAdLoadCallback loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AppLog.e(OPEN_ADS_TAG, "=======>in app Open Ads AdError =" + loadAdError);
            appOpenAd = null;
          }

          @Override
          public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            AppLog.e(OPEN_ADS_TAG, "=======>in app onAppOpenAdLoaded");
            loadTime = System.currentTimeMillis();
            // A successful in-app load clears a leftover splash timeout so that this ad can be
            // shown.
            isTimeOutAds = false;
            appOpenAd = ad;
          }
        };

    int orientation = getOpenAdsType();
    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(activity, openAdsId, request, orientation, loadCallback);

    AppLog.e(OPEN_ADS_TAG, "=======>inapp openAdsType =" + orientation);
  }

  // ==================== SHOW AD IF AVAILABLE ====================
  /**
   * Show ad if cache is available
   */
  public void showAdIfAvailable(IBaseCallback callback) {
    AppLog.e(OPEN_ADS_TAG, "=======>showAdIfAvailable=" + isAdAvailable());

    // With no available ad, this returns without calling callback, so a caller that needs to
    // continue must handle that case itself.
    if (!isAdAvailable()) {
      return;
    }

    if (appOpenAd != null) {
      appOpenAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              super.onAdDismissedFullScreenContent();
              AppLog.e(OPEN_ADS_TAG, "=======>onAdDismissedFullScreenContent");

              handler.removeCallbacksAndMessages(null);
              // Dropping the ad after dismissal or a show failure means each loaded ad is shown at
              // most once; fetchOpenAdsInApp must run again to get another.
              appOpenAd = null;

              if (callback != null) {
                callback.onAction();
              }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              super.onAdFailedToShowFullScreenContent(adError);
              AppLog.e(OPEN_ADS_TAG, "=======>Open Ads AdError =" + adError.getMessage());

              handler.removeCallbacksAndMessages(null);
              appOpenAd = null;

              if (callback != null) {
                callback.onAction();
              }
            }

            @Override
            public void onAdShowedFullScreenContent() {
              super.onAdShowedFullScreenContent();
              AppLog.e(OPEN_ADS_TAG, "=======>onAdShowedFullScreenContent");
            }
          });
      appOpenAd.show(activity);
    } else {
      if (callback != null) {
        callback.onAction();
      }
    }
  }

  // ==================== ON DESTROY ====================
  /**
   * Clean up handler callbacks and the loaded ad when activity is destroyed
   */
  public void onDestroy() {
    // Cancels a pending splash timeout so it cannot call back after teardown.
    handler.removeCallbacksAndMessages(null);
    isTimeOutAds = true;
    appOpenAd = null;
  }

  // ==================== HELPER METHODS ====================
  private int getOpenAdsType() {
    try {
      Display display = activity.getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      float widthPixels = outMetrics.widthPixels;
      float heightPixels = outMetrics.heightPixels;
      // Landscape only when width is strictly greater than height: 2340x1080 gives landscape,
      // while 1080x2340 or a square screen gives portrait.
      boolean isLandscape = widthPixels > heightPixels;

      return isLandscape ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Portrait is the fallback when the display metrics cannot be read.
    return AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
  }

  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // For numHours = 4 the limit is 3600000 * 4 = 14400000 ms, so an ad loaded 14400000 ms or more
    // ago counts as expired.
    return (System.currentTimeMillis() - loadTime) < (3600000L * numHours);
  }

  // ==================== IS AD AVAILABLE ====================
  /**
   * Check if In App Open Ads is available (not timeout & not expired)
   */
  public boolean isAdAvailable() {
    // If timeout happened, don't use old ad
    if (isTimeOutAds) {
      return false;
    }
    // If no ad loaded, return false
    if (appOpenAd == null) {
      return false;
    }
    return wasLoadTimeLessThanNHoursAgo(4);
  }
}
