// Stand-in for SafeDK's SpecialsBridge (com.safedk.android.internal.special): shows the ad directly.
package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Each method only forwards to the ad's own show call.
 */
public class SpecialsBridge {
    private SpecialsBridge() {
    }

    public static void interstitialAdShow(InterstitialAd ad, Activity activity) {
        ad.show(activity);
    }

    public static void rewardedAdShow(RewardedAd ad, Activity activity, OnUserEarnedRewardListener listener) {
        ad.show(activity, listener);
    }
}
