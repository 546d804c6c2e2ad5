// Stand-in for the Google Mobile Ads SDK: an interstitial ad (no fill unless test fill is on).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.post(() -> {
            if (MobileAds.isTestFill()) {
                callback.onAdLoaded(new InterstitialAd());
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
        MobileAds.post(() -> {
            if (mCallback != null) mCallback.onAdShowedFullScreenContent();
        });
        MobileAds.post(() -> {
            if (mCallback != null) mCallback.onAdDismissedFullScreenContent();
        });
    }
}
