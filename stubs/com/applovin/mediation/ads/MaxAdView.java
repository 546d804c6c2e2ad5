// Stand-in for the AppLovin MAX SDK: a banner/MREC view that shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * A plain view. A load reports failure (or loaded with test fill) on the main looper.
 */
public class MaxAdView extends View {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdViewAdListener mListener;
    private boolean mDestroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (mDestroyed || mListener == null) return;
            if (AppLovinSdk.isTestFill()) {
                mListener.onAdLoaded(new MaxAd(mAdUnitId, mFormat));
            } else {
                mListener.onAdLoadFailed(mAdUnitId, MaxError.noFill());
            }
        });
    }

    /**
     * Drops the listener; a pending load result is not delivered.
     */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
