/*
 * Base activity for screens that bind a view, wait for a configuration model, then set up ads,
 * casting and favorites. onCreate sets the subclass binding as content, reads premium status,
 * restores fragments and calls checkConfigure, which loads any missing configuration off the UI
 * thread before onDoWhenDone starts ads once the network is on. A resume that follows a pause
 * rereads premium status and either fetches a new app-open ad or counts toward showing one.
 * Casting builds a MediaInfo on a background thread, then processMediaItemQueue places it in the
 * remote queue by playType. Favorites change the cache in a background task and are pushed to open
 * FragmentDetailPL fragments.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.fragment.FragmentDetailPL;
import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;
import com.bt42.drawingcourse.libs.ads.AdMobAdvertisement;
import com.bt42.drawingcourse.libs.ads.AppLovinAdvertisement;
import com.bt42.drawingcourse.libs.ads.AppOpenAdsManager;
import com.bt42.drawingcourse.libs.ads.BaseAdvertisement;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.googlecast.BaseCastManager;
import com.bt42.drawingcourse.libs.googlecast.queue.QueueDataProvider;
import com.bt42.drawingcourse.libs.googlecast.queue.QueueUtils;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.manager.AppRateManager;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public abstract class BaseAppFragmentActivity<V extends ViewBinding> extends BaseFragmentActivity implements ICourseConstants {
    /**
     * Shared data manager, set in onCreate before checkConfigure, createAds and the favorite code
     * read it.
     */
    public AppDataManager mTotalMng;
    /**
     * isPausing is set only in onPause, so onDoWhenResume skips the first resume after creation;
     * isLoadAgainOpenAds makes the next resume fetch a new app-open ad instead of counting a
     * display.
     */
    public boolean isPremium, isLoadAgainOpenAds, isPausing;
    public BaseCastManager mYPYCastManager;
    public AppOpenAdsManager openAdsManager;
    protected V viewBinding;
    public Bundle mSavedInstance;

    /**
     * No-op hook that runs before super.onCreate, so before any content view exists.
     */
    protected void onDoBeforeSetView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onDoBeforeSetView();
        super.onCreate(savedInstanceState);
        mTotalMng = AppDataManager.getInstance(getApplicationContext());
        mSavedInstance = savedInstanceState;
        // getViewBinding is called once and its root becomes the content view, so it must not
        // return null.
        viewBinding = getViewBinding();
        setContentView(viewBinding.getRoot());
        isPremium = AppIAPManager.isIAPremiumMember(this);
        createArrayFragment();
        onRestoreFragment(savedInstanceState);
        // Runs last because onDoWhenDone sets up the banner inside the content view set above.
        checkConfigure();
    }

    protected abstract V getViewBinding();

    public void setUpGoogleCast() {
        mYPYCastManager = new BaseCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color);
    }

    public void setUpGoogleCast(SessionManagerListener<CastSession> listener) {
        mYPYCastManager = new BaseCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color, listener);
    }

    /**
     * Both branches end in onDoWhenDone on the UI thread; the progress dialog stays up only while
     * the configuration loads in the background.
     */
    public void checkConfigure() {
        if (mTotalMng.getConfigureModel() == null) {
            showProgressDialog();
            ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                mTotalMng.getConfigureModelWithCheck(BaseAppFragmentActivity.this);
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    onDoWhenDone();
                });
            });
        } else {
            onDoWhenDone();
        }
    }

    public void setUpLayoutBanner() {
        setUpBottomBanner(R.id.layout_ads, true);
    }

    @Override
    public void onDestroyData() {
        super.onDestroyData();
        mTotalMng.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mYPYCastManager != null)
            mYPYCastManager.onCastPause();
        super.onPause();
        isPausing = true;
    }

    @Override
    protected void onResume() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastResume();
            // The connection may have changed while paused, so cast-dependent UI is refreshed
            // before super.onResume.
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        }
        super.onResume();
        if (isPausing) {
            isPausing = false;
            onDoWhenResume();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mYPYCastManager != null)
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * No-op hook, called with the current connection state from onResume and onPrepareOptionsMenu.
     */
    public void updateWhenCastConnect(boolean isConnect) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // If getting the shared cast context throws, the catch still dispatches the key
            // normally.
            return CastContext.getSharedInstance(this)
                    .onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchKeyEvent(event);
        }
    }

    public void onDoWhenResume() {
        isPremium = AppIAPManager.isIAPremiumMember(this);
        // The refetch branch clears the flag first, so the next resume goes back to counting
        // displays.
        if (isLoadAgainOpenAds && openAdsManager != null && !isPremium) {
            isLoadAgainOpenAds = false;
            openAdsManager.fetchOpenAdsInApp();
        } else
            checkShowOpenAds();
    }

    public void initOpenAds() {
        long rate = AppDataManager.getInstance(this).getRateInAppOpenAds();
        AppLog.e("COURSE_APPS", "=====>initOpenAds=" + rate + "===>openAdsManager=" + openAdsManager);
        // The manager is built at most once; premium users or a rate of zero get no app-open ads.
        if (!isPremium && rate > 0 && openAdsManager == null) {
            openAdsManager = new AppOpenAdsManager(this, getString(R.string.admob_open_id));
            openAdsManager.fetchOpenAdsInApp();
        }
    }

    private void checkShowOpenAds() {
        AppLog.e("COURSE_APPS", "=======>checkShowOpenAds= " + (openAdsManager != null && openAdsManager.isAdAvailable()));
        if (openAdsManager != null && openAdsManager.isAdAvailable() && !isPremium && ApplicationUtils.isOnline(this)) {
            long countShow = SettingManager.getCountInAppOpenAds(this) + 1;
            long rate = AppDataManager.getInstance(this).getRateInAppOpenAds();
            // The count is saved on every pass. The rate > 0 check keeps the modulo from dividing
            // by zero.
            SettingManager.setCountInAppOpenAds(this, countShow);
            // With rate 3, passes count 1 and 2 show nothing and pass 3 shows the ad, passing a
            // callback that fetches the next one.
            if (rate > 0 && countShow % rate == 0) {
                openAdsManager.showAdIfAvailable(() -> openAdsManager.fetchOpenAdsInApp());
            }
        }
    }

    public void onDoWhenDone() {
        setStatusBarTranslucent(false);
        onStartCreateAds();
        if (!ApplicationUtils.isOnline(this)) {
            // While offline, the ad load waits; onDoWhenNetworkOn runs each time the receiver
            // reports the network as on.
            registerNetworkBroadcastReceiver(isOn -> {
                if (isOn)
                    onDoWhenNetworkOn();
            });
        } else {
            onDoWhenNetworkOn();
        }
    }

    @Override
    public BaseAdvertisement createAds() {
        // Premium users get null, so no ad object exists; "applovin" matches in any case and every
        // other ad type falls to AdMob.
        if (!isPremium) {
            if (mTotalMng.getAdType().equalsIgnoreCase("applovin")) {
                String bannerId = getString(R.string.app_lovin_banner_id);
                String interId = getString(R.string.app_lovin_interstitial_id);
                AppLovinAdvertisement appLovinAds = new AppLovinAdvertisement(this, bannerId, interId);
                appLovinAds.setRewardId(getString(R.string.app_lovin_reward_id));
                return appLovinAds;
            } else {
                String bannerId = getString(R.string.admob_banner_id);
                String interId = getString(R.string.admob_interstitial_id);
                AdMobAdvertisement adMobAds = new AdMobAdvertisement(this, bannerId, interId, "6398AE0BAE78033535CDE42AD59B73C5");
                adMobAds.setRewardId(getString(R.string.admob_reward_id));
                return adMobAds;
            }
        }
        return null;
    }

    public void onDoWhenNetworkOn() {
        // AdMob ads are loaded only after initAds completes, with onLoadAds as its callback; other
        // or missing ad objects load at once.
        if (mAdvertisement != null && mAdvertisement instanceof AdMobAdvertisement) {
            ((AdMobAdvertisement) mAdvertisement).initAds(this::onLoadAds);
        } else
            onLoadAds();
    }

    public void onLoadAds() {
        // Places the bottom banner in R.id.layout_ads before the interstitial loop starts.
        setUpLayoutBanner();
        if (mAdvertisement != null)
            mAdvertisement.setUpLoopInterstitial();
    }

    public void showAppRate() {
        // The rate prompt appears only when the data manager allows it.
        if (AppDataManager.getInstance(this).isShowRate()) {
            AppRateManager rateManager = new AppRateManager(this);
            rateManager.showAppRate();
        }
    }

    @Override
    protected void onDestroy() {
        // The cast manager is nulled before super.onDestroy so the null checks in later callbacks
        // skip it.
        if (mYPYCastManager != null){
            mYPYCastManager.onCastDestroy();
            mYPYCastManager = null;
        }
        super.onDestroy();
        if (openAdsManager != null) {
            openAdsManager.onDestroy();
        }
    }

    /**
     * For example, 125000 gives "02:05". Minutes are not capped, so 6000000
     * gives "100:00".
     */
    public String getStringFromMillis(long millis) {
        // Partial seconds are dropped: 59999 gives 59 seconds, so "00:59".
        long secs = millis / 1000;
        int mins = (int) (secs / 60);
        int second = (int) (secs % 60);
        String strMins = String.valueOf(mins);
        String strSecond = String.valueOf(second);
        String result = (strMins.length() < 2 ? "0" + strMins : strMins) + ":";
        return result + (strSecond.length() < 2 ? "0" + strSecond : strSecond);
    }

    public void updateFavorite(VidModel video, boolean isFav) {
        // A null video is ignored; both cache changes run in a background task.
        if (video != null) {
            try {
                ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    // cache type 3 holds the favorite videos
                    if (!isFav) {
                        // The flag is cleared and fragments told only if the cache reports a
                        // removal.
                        if (mTotalMng.removeModelToCache(3, video)) {
                            video.setFavorite(false);
                            notifyFavorite(video.getId(), false);
                        }
                    } else {
                        // The cache receives the object from cloneObject, not the video itself; if
                        // that returns null, nothing changes.
                        VidModel fav = video.cloneObject();
                        if (fav != null) {
                            fav.setFavorite(true);
                            mTotalMng.addModelToCache(3, fav);
                            video.setFavorite(true);
                            notifyFavorite(video.getId(), true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyFavorite(long id, boolean isFav) {
        // Only FragmentDetailPL fragments are told; others in the list are skipped.
        if (mListFragments != null && mListFragments.size() > 0) {
            for (Fragment fragment : mListFragments) {
                if (fragment instanceof FragmentDetailPL) {
                    ((FragmentDetailPL) fragment).notifyFavorite(id, isFav);
                }
            }
        }
    }

    public void sendFavBroadcast(long id, boolean isFav) {
        try {
            // The action is the package name plus ".ACTION_FAV", carrying the id as "video_id" and
            // the state as "is_fav".
            Intent intent = new Intent(getPackageName() + ".ACTION_FAV");
            intent.putExtra("video_id", id);
            intent.putExtra("is_fav", isFav);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processCastVideo(VidModel videoModel, int playType) {
        try {
            if (ApplicationUtils.isOnline(this)) {
                // The local queue is emptied before the new media is fetched.
                QueueDataProvider.getInstance(this).removeAll();
                showProgressDialog();
                ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    MediaInfo mediaInfo = videoModel.getMediaInfo(this);
                    runOnUiThread(() -> {
                        try {
                            dismissProgressDialog();
                            if (mediaInfo != null) {
                                // The item plays on load, and preloading starts 20 seconds before
                                // the current item ends.
                                MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20).build();
                                processMediaItemQueue(playType, mediaItem);
                            } else {
                                showToast(R.string.info_error_queue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                });
            } else {
                showToast(R.string.info_lose_internet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // playType: 1 = play now, 2 = play next, 3 = add to queue
    private void processMediaItemQueue(int playType, MediaQueueItem mediaItem) {
        try {
            QueueDataProvider providers = QueueDataProvider.getInstance(this);
            RemoteMediaClient remoteMediaClient = mYPYCastManager.getRemoteMediaClient();
            JSONObject customData = new JSONObject();
            // A detached queue with items is rebuilt with the new item and loaded from index
            // getCount(); with 3 queued items it starts at index 3. Play next does nothing here.
            if (providers.isQueueDetached() && providers.getCount() > 0) {
                if (playType == 1 || playType == 3) {
                    MediaQueueItem[] items = QueueUtils.rebuildQueueAndAppend(providers.getItems(), mediaItem);
                    remoteMediaClient.queueLoad(items, providers.getCount(), 0, customData);
                }
            } else {
                MediaQueueItem[] items = new MediaQueueItem[]{mediaItem};
                // An empty queue loads the single item at index 0, whatever the playType.
                if (providers.getCount() == 0) {
                    remoteMediaClient.queueLoad(items, 0, 0, customData);
                } else {
                    int currentItemId = providers.getCurrentItemId();
                    if (playType == 1) {
                        // Inserts the item before the current one and plays it.
                        remoteMediaClient.queueInsertAndPlayItem(mediaItem, currentItemId, customData);
                    } else if (playType == 2) {
                        int currentPosition = providers.getPositionByItemId(currentItemId);
                        // With 5 items and the current one at position 2, the item goes before the
                        // one at position 3; if the current item is last, it is appended.
                        if (currentPosition == providers.getCount() - 1) {
                            remoteMediaClient.queueAppendItem(mediaItem, customData);
                        } else {
                            remoteMediaClient.queueInsertItems(items, providers.getItem(currentPosition + 1).getItemId(), customData);
                        }
                        showToast(R.string.info_item_added_to_play_next);
                    } else if (playType == 3) {
                        remoteMediaClient.queueAppendItem(mediaItem, customData);
                        showToast(R.string.info_item_added_to_queue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The calling class travels as the "start_from" extra; a non-null caller is finished after the
     * premium screen starts.
     */
    public void goToPremium(Class<? extends BaseAppFragmentActivity<?>> from) {
        Intent intentPrem = new Intent(this, CoursePremiumActivity.class);
        intentPrem.putExtra("start_from", from);
        safedk_BaseAppFragmentActivity_startActivity_6fcec60f4078b45cd0f52604faa4fb39(this, intentPrem);
        if (from != null)
            finish();
    }

    void goToSaleOff() {
        Intent i = new Intent(this, CourseSaleOffActivity.class);
        safedk_BaseAppFragmentActivity_startActivity_6fcec60f4078b45cd0f52604faa4fb39(this, i);
    }

    public void checkInterstitial(int load, long interstitial, IBaseCallback baseCallback) {
        // With interstitial 3, load 6 shows the loop ad and load 7 runs the callback at once;
        // zero, premium or no ad object always run the callback directly.
        if (!isPremium && interstitial > 0 && load % interstitial == 0 && mAdvertisement != null) {
            mAdvertisement.showLoopInterstitialAd(baseCallback);
        } else {
            if (baseCallback != null)
                baseCallback.onAction();
        }
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void safedk_BaseAppFragmentActivity_startActivity_6fcec60f4078b45cd0f52604faa4fb39(BaseAppFragmentActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/BaseAppFragmentActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
