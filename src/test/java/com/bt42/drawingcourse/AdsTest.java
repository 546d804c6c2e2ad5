package com.bt42.drawingcourse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.bt42.drawingcourse.libs.ads.AppLovinAdvertisement;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bt42.drawingcourse.AppFlowTest.click;
import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.AppFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads, the network change receiver, and the rules under them: interstitial and open-ad
 * rates, back handling.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Context mApp;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mApp = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the splash with a remote value (below); returns the home the splash opens. */
    private CourseHomeActivity launchWithRemoteValue(String key, String value) throws Exception {
        return open(CourseHomeActivity.class, nextStarted(splashWithRemoteValue(mApp, key, value)));
    }

    /**
     * Opens the launcher's splash and has the remote config answer the value over its defaults (as
     * a fetched value would) before the splash reads it.
     */
    static CourseSplashActivity splashWithRemoteValue(Context app, String key, String value) throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> values = new HashMap<>(DefaultsXmlParser.getDefaultsFromXml(app, R.xml.remote_config_defaults));
        // the splash sets its defaults off the main thread: mark the key, and wait until they replace the mark
        config.setDefaultsAsync(Collections.singletonMap(key, "-"));
        awaitValue(config, key, "-");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CourseSplashActivity splash = Robolectric.buildActivity(CourseSplashActivity.class, launch).setup().get();
        AppLog.setDebug(true);
        awaitValue(config, key, (String) values.get(key));
        values.put(key, value);
        config.setDefaultsAsync(values);
        awaitValue(config, key, value);
        return splash;
    }

    private static void awaitValue(FirebaseRemoteConfig config, String key, String value) throws InterruptedException {
        for (int i = 0; i < 200 && !config.getString(key).equals(value); i++) Thread.sleep(20);
        assertEquals(value, config.getString(key));
    }

    /** Home's play button opens the tabs screen. */
    private CourseTabActivity playFrom(CourseHomeActivity home) {
        click(home, R.id.btn_play);
        return open(CourseTabActivity.class, nextStarted(home));
    }

    /** Opens a premium video's detail and taps "view free"; returns the player intent started at once, or null. */
    private Intent viewFree(CourseTabActivity tab) {
        VidModel video = new VidModel(104, "Shading", "http://localhost:18642/img/red.png");
        video.setLink("http://localhost:18642/video/sample.mp4");
        tab.goDetailPremiumVid(video);
        idle();
        tab.findViewById(R.id.btn_view_free).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    /** The tab hands the player its list (the tab itself closes here, as the licence check refuses). */
    private static void assertPlays(CourseTabActivity tab, Intent player) {
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(104, tab.mTotalMng.getListPlayingVideos().get(player.getIntExtra("KEY_INDEX", -1)).getId());
    }

    /** An app start as the launcher does it, under the ad type being tested. */
    private interface Launch {
        CourseHomeActivity home() throws Exception;
    }

    /**
     * Runs the ad flows for one ad type: with no fill the video plays at once; with a fill the
     * banner shows and the reward ad is shown first. Each part starts the app afresh, as the tabs
     * screen clears the app's data when the licence check refuses.
     */
    private void adFlows(Launch launch, Class<? extends View> bannerType, Runnable fillOn) throws Exception {
        CourseHomeActivity home = launch.home();
        ViewGroup banner = home.findViewById(R.id.layout_ads);
        idle();
        assertTrue(bannerType.isInstance(banner.getChildAt(0)));
        assertEquals(View.GONE, banner.getVisibility());
        CourseTabActivity tab = playFrom(home);
        assertPlays(tab, viewFree(tab));

        fillOn.run();
        CourseTabActivity tab2 = playFrom(launch.home());
        ViewGroup banner2 = tab2.findViewById(R.id.layout_ads);
        assertTrue(TestSupport.waitUntil(() -> banner2.getChildCount() == 1 && tab2.mAdvertisement.isRewardLoaded(), 3000));
        assertTrue(bannerType.isInstance(banner2.getChildAt(0)));
        assertEquals(View.VISIBLE, banner2.getVisibility());
        assertNull(viewFree(tab2));
        assertPlays(tab2, nextStarted(tab2));
    }

    @Test
    public void admobAdsContinueThroughCallbacks() throws Exception {
        adFlows(() -> AppFlowTest.launchToHome(mApp), AdView.class, () -> MobileAds.setTestFill(true));
    }

    @Test
    public void appLovinChosenByRemoteConfigContinuesThroughCallbacks() throws Exception {
        adFlows(() -> {
            CourseHomeActivity home = launchWithRemoteValue("ad_type", "applovin");
            assertTrue(home.mAdvertisement instanceof AppLovinAdvertisement);
            return home;
        }, MaxAdView.class, () -> AppLovinSdk.setTestFill(true));
    }

    /**
     * An AppLovin loop interstitial whose preload found no fill loads again at the next connection
     * change (a screen opened offline listens for them).
     */
    @Test
    public void appLovinLoopAdLoadsAgainAfterAFailedPreload() {
        AppDataManager.getInstance(mApp).setAdType(AppLovinAdvertisement.APPLOVIN_TYPE);
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        shadowOf(cm).setActiveNetworkInfo(online);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AppLovinSdk.setTestFill(true);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AtomicInteger done = new AtomicInteger();
        home.checkInterstitial(3, 3, done::incrementAndGet);
        assertEquals("the loop ad is shown first", 0, done.get());
        idle();
        assertEquals("goes on once the ad is hidden", 1, done.get());
    }

    @Test
    public void offlineStartLoadsAdsWhenConnectionReturns() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MobileAds.setTestFill(true);
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        ViewGroup banner = home.findViewById(R.id.layout_ads);
        idle();
        assertEquals(0, banner.getChildCount());

        // a change that leaves the device offline loads nothing
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, banner.getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the banner is placed and, with a fill, shown
        assertTrue(TestSupport.waitUntil(() -> banner.getChildCount() == 1 && banner.getVisibility() == View.VISIBLE, 3000));
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void checkInterstitialShowsOnRateMultiplesOnly() {
        MobileAds.setTestFill(true);
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        CourseTabActivity tab = playFrom(home);
        idle();
        AtomicInteger done = new AtomicInteger();
        tab.checkInterstitial(1, 0, done::incrementAndGet);
        assertEquals("rate 0: no ad", 1, done.get());
        tab.checkInterstitial(2, 3, done::incrementAndGet);
        assertEquals("not a multiple: no ad", 2, done.get());
        tab.checkInterstitial(3, 3, done::incrementAndGet);
        assertEquals("the preloaded ad is shown first", 2, done.get());
        MobileAds.setTestFill(false);
        idle();
        assertEquals("goes on once the ad is dismissed", 3, done.get());
        // the reload after the dismissal found no fill: the next multiple goes on at once
        tab.checkInterstitial(6, 3, done::incrementAndGet);
        assertEquals(4, done.get());
    }

    @Test
    public void openAdsShowOnEverySecondPass() throws Exception {
        MobileAds.setTestFill(true);
        ShadowLog.clear();
        launchWithRemoteValue("rate_splash_open_ads", "2");
        assertEquals(1L, SettingManager.getCountSplashOpenAds(mApp));
        assertFalse(openAdShown());

        launchWithRemoteValue("rate_splash_open_ads", "2");
        assertEquals(2L, SettingManager.getCountSplashOpenAds(mApp));
        assertTrue("the splash open ad shows on the second pass", openAdShown());

        // in app (rate_in_app_open_ads 2): every return to the screen counts, every second one shows
        ActivityController<CourseHomeActivity> controller = Robolectric.buildActivity(CourseHomeActivity.class,
                new Intent(mApp, CourseHomeActivity.class)).setup();
        controller.get().initOpenAds();
        assertTrue(TestSupport.waitUntil(() -> controller.get().openAdsManager.isAdAvailable(), 3000));
        ShadowLog.clear();
        controller.pause().resume();
        idle();
        assertEquals(1L, SettingManager.getCountInAppOpenAds(mApp));
        assertFalse(openAdShown());
        controller.pause().resume();
        idle();
        assertEquals(2L, SettingManager.getCountInAppOpenAds(mApp));
        assertTrue("the in-app open ad shows on the second return", openAdShown());
    }

    private static boolean openAdShown() {
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("open_ads")) {
            if (item.msg.contains("onAdShowedFullScreenContent")) return true;
        }
        return false;
    }

    @Test
    public void backPressesExitOrAsk() throws Exception {
        // home: a second press within 2 s exits, a later one counts as a first press again
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        pressBack(home);
        assertEquals(mApp.getString(R.string.info_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Thread.sleep(2100);
        pressBack(home);
        assertEquals(mApp.getString(R.string.info_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());

        // the splash asks before quitting: "no" stays, "yes" quits
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        CourseSplashActivity splash = Robolectric.buildActivity(CourseSplashActivity.class, launch).setup().get();
        pressBack(splash);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.info_close_app), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(splash.isFinishing());
        pressBack(splash);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    private static void pressBack(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
