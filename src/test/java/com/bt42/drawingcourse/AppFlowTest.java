package com.bt42.drawingcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.setting.SettingManager;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the home screen, through the app's own intents.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private Context mApp;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000);
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Builds the activity the intent names and waits until its screen is set up. */
    static <T extends BaseAppFragmentActivity<?>> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // the configure model is read off the main thread, then onDoWhenDone runs on it
        TestSupport.waitUntil(() -> activity.mTotalMng.getConfigureModel() != null, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view and lets the main looper run what the click posted (toasts, dialogs). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's splash runs its own flow and opens home. */
    public static CourseHomeActivity launchToHome(Context app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CourseSplashActivity splash = Robolectric.buildActivity(CourseSplashActivity.class, launch).setup().get();
        CourseHomeActivity home = open(CourseHomeActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void launcherSplashReachesHome() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(CourseSplashActivity.class.getName(), launch.getComponent().getClassName());
        CourseHomeActivity home = launchToHome(mApp);
        // the defaults XML reached the app's settings; the IAP check left the user unpaid
        assertEquals("http://localhost:18642/db", SettingManager.getSetting(mApp, "db_url", ""));
        assertEquals(3L, AppDataManager.getInstance(mApp).getRateHomeAds());
        assertFalse(AppIAPManager.isIAPremiumMember(mApp));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_remove_ads).getVisibility());
    }

    /** A newer version's update dialog, left with back, lets the splash go on to home. */
    @Test
    public void updateDialogLeftWithBackGoesOnToHome() throws Exception {
        CourseSplashActivity splash = AdsTest.splashWithRemoteValue(mApp, "version_code", "20300101");
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.title_upgrade), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.onBackPressed();
        open(CourseHomeActivity.class, nextStarted(splash));
    }

    @Test
    public void homeForUnpaidUser() {
        CourseHomeActivity home = launchToHome(mApp);
        // "more apps" pager filled from the local server's list
        assertTrue(TestSupport.waitUntil(() -> home.findViewById(R.id.layout_more_apps).getVisibility() == View.VISIBLE, 10000));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.img_badge_pro).getVisibility());

        click(home, R.id.btn_lock);
        assertEquals(mApp.getString(R.string.info_upgrade_premium), ShadowToast.getTextOfLatestToast());
        assertEquals(CoursePremiumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        CourseHomeActivity home2 = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        click(home2, R.id.btn_sleep);
        assertEquals(CoursePremiumActivity.class.getName(), shadowOf(home2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // the third visit reaches rate_home_ads (3): play asks for an interstitial, gets no fill and goes on
        CourseHomeActivity home3 = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        assertEquals(3L, SettingManager.getCountHomeAds(mApp));
        click(home3, R.id.btn_play);
        assertEquals(CourseTabActivity.class.getName(), nextStarted(home3).getComponent().getClassName());
        assertTrue(home3.isFinishing());
    }

    @Test
    public void homeForPremiumUser() {
        TestSupport.buyPremium();
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_badge_pro).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_remove_ads).getVisibility());

        // the lock is on by default with no pattern stored: the lock button turns it off, and
        // turning it on again opens the lock screen to create a pattern first
        click(home, R.id.btn_lock);
        assertFalse(SettingManager.getLockFunction(mApp));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        click(home, R.id.btn_lock);
        Intent lock = nextStarted(home);
        assertEquals(CourseLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(6, lock.getIntExtra("type_pattern", 0));
        assertEquals(false, lock.getBooleanExtra("is_play", true));
        assertFalse(SettingManager.getLockFunction(mApp));

        home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        click(home, R.id.btn_sleep);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekArc arc = (SeekArc) dialog.findViewById(R.id.seek_sleep);
        TestSupport.waitUntil(() -> arc.getWidth() > 0, 2000);
        // a touch at the arc's right side (a quarter turn) picks 12 steps of 5 minutes
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.getWidth() - 1, arc.getHeight() / 2f, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, arc.getWidth() - 1, arc.getHeight() / 2f, 0));
        assertEquals(60, SettingManager.getSleepMode(mApp));
        assertEquals(String.format(mApp.getString(R.string.format_minutes), 60), ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(3600000L, AppDataManager.getInstance(mApp).getCurrentTime());
    }
}
