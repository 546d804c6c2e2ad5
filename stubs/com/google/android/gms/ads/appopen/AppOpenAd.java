// Stand-in for the Google Mobile Ads SDK: an app open ad (no fill unless test fill is on).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private FullScreenContentCallback mCallback;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        MobileAds.post(() -> {
            if (MobileAds.isTestFill()) {
                callback.onAdLoaded(new AppOpenAd());
            } else {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * Reports shown, then dismissed, each on the main looper.
     */
    public void show(Activity activity) {
        // Shows nothing and reports dismissed right after shown, with no user action, whereas the
        // real ad stays on screen until the user closes it.
        MobileAds.post(() -> {
            if (mCallback != null) mCallback.onAdShowedFullScreenContent();
        });
        MobileAds.post(() -> {
            if (mCallback != null) mCallback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
