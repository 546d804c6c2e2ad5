// Stand-in for the AppLovin MAX SDK: a rewarded ad (no fill unless test fill is on).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per ad unit id until destroyed. Results are delivered on the main looper to
 * the listener set at that time.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;
    private boolean mReady;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            mReady = AppLovinSdk.isTestFill();
            if (mListener == null) return;
            if (mReady) {
                mListener.onAdLoaded(newAd());
            } else {
                mListener.onAdLoadFailed(mAdUnitId, MaxError.noFill());
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * A ready ad reports displayed, video started and completed, the reward, then hidden;
     * otherwise display failed.
     */
    public void showAd() {
        final boolean ready = mReady;
        mReady = false;
        AppLovinSdk.post(() -> {
            if (mListener == null) return;
            if (!ready) {
                mListener.onAdDisplayFailed(newAd(), new MaxError(-23, "Ad not ready"));
                return;
            }
            MaxAd ad = newAd();
            mListener.onAdDisplayed(ad);
            mListener.onRewardedVideoStarted(ad);
            mListener.onRewardedVideoCompleted(ad);
            mListener.onUserRewarded(ad, new MaxReward("coins", 1));
        });
        if (ready) {
            AppLovinSdk.post(() -> {
                if (mListener != null) mListener.onAdHidden(newAd());
            });
        }
    }

    /**
     * Drops the listener and the shared instance.
     */
    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            sInstances.remove(mAdUnitId);
        }
        mListener = null;
        mReady = false;
    }

    private MaxAd newAd() {
        return new MaxAd(mAdUnitId, MaxAdFormat.REWARDED);
    }
}
