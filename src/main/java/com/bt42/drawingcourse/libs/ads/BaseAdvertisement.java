package com.bt42.drawingcourse.libs.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bt42.drawingcourse.libs.executor.IBaseCallback;

/**
 * Ad ids and shared state for one activity's ads. The fourth constructor argument is the AdMob
 * test-device id (testId); the reward id is set separately with setRewardId.
 */
public abstract class BaseAdvertisement {
    protected Activity mContext;
    protected String bannerId;
    protected String interstitialId;
    protected String rewardId;
    protected String mediumId;
    protected String testId;
    /**
     * Main-looper handler for load timeouts; cleared in onDestroy.
     */
    protected Handler mHandlerAds;
    /**
     * Milliseconds to wait for an interstitial load before its callback runs anyway.
     */
    protected long timeOutLoadAds = 10000;
    protected boolean isDestroy;

    public BaseAdvertisement(Activity context, String bannerId, String interstitialId, String testId) {
        this.mContext = context;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.testId = testId;
        this.mHandlerAds = new Handler(Looper.getMainLooper());
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public abstract void setUpAdBanner(ViewGroup layoutAds, boolean isShowAds);

    public abstract void setUpMediumBanner(ViewGroup layoutAds, boolean isShowAds, IBaseCallback onShow, IBaseCallback onLoadedOrFinish);

    public abstract void showInterstitialAd(boolean isShowAds, IBaseCallback callback);

    public abstract void showLoopInterstitialAd(IBaseCallback callback);

    public abstract void setUpLoopInterstitial();

    public abstract void setUpRewardAd(IRewardAdsListener listener);

    public abstract void showReward(IRewardAdsListener listener);

    public abstract boolean isRewardLoaded();

    /**
     * Marks the ads destroyed and drops every pending timeout.
     */
    public void onDestroy() {
        isDestroy = true;
        mHandlerAds.removeCallbacksAndMessages(null);
    }
}
