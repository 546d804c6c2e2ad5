// Stand-in for the AppLovin MAX SDK: an interstitial ad (no fill unless test fill is on).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Results are delivered on the main looper to the listener set at that time (none when null).
 */
public class MaxInterstitialAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;
    private boolean mReady;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
     * A ready ad reports displayed, then hidden; otherwise display failed.
     */
    public void showAd() {
        final boolean ready = mReady;
        mReady = false;
        AppLovinSdk.post(() -> {
            if (mListener == null) return;
            if (ready) {
                mListener.onAdDisplayed(newAd());
            } else {
                mListener.onAdDisplayFailed(newAd(), new MaxError(-23, "Ad not ready"));
            }
        });
        if (ready) {
            AppLovinSdk.post(() -> {
                if (mListener != null) mListener.onAdHidden(newAd());
            });
        }
    }

    /** Releases the ad: it is no longer ready and reports to no listener. */
    public void destroy() {
        mListener = null;
        mReady = false;
    }

    private MaxAd newAd() {
        return new MaxAd(mAdUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
