// Stand-in for the Google Mobile Ads SDK: a banner view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view of the banner's size. A load reports failure (or loaded with test fill) on the
 * main looper.
 */
public class AdView extends View {
    private AdSize mAdSize = AdSize.INVALID;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (mDestroyed || mAdListener == null) return;
            if (MobileAds.isTestFill()) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /**
     * Drops the listener; a pending load result is not delivered.
     */
    public void destroy() {
        mDestroyed = true;
        mAdListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mAdSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (mAdSize.getHeight() * density), heightMeasureSpec));
    }
}
