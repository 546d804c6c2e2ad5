/*
 * Drives the pattern lock screen with touch events on its PatternLockView, opened from a premium
 * user's home through the app's own intents. The single test runs one ordered cycle: create a
 * pattern (a too-short try, then a mismatched confirm), save it, toggle the lock from home, unlock
 * with a wrong and then the right pattern, and reset. Each step depends on the stored pattern and
 * the lock flag that the step before it left behind.
 */
package com.bt42.drawingcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.bt42.drawingcourse.setting.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.bt42.drawingcourse.AppFlowTest.click;
import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.AppFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pattern lock, reached from the home screen of a premium user as the app builds its intents.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    private Context mApp;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Draws the pattern through the dots (row * 3 + column) with touch events on the view. */
    private static void draw(CourseLockActivity lock, int... dots) {
        PatternLockView view = lock.findViewById(R.id.pattern_lock_view);
        // Before layout the width is 0, and every touch would land at the origin.
        assertTrue(TestSupport.waitUntil(() -> view.getWidth() > 0, 2000));
        // The view is treated as a 3x3 grid and each dot is touched at its cell centre: dot 5 is
        // column 5 % 3 = 2 and row 5 / 3 = 1, so x = 2.5 cells and y = 1.5 cells.
        float cell = view.getWidth() / 3f;
        float cellY = view.getHeight() / 3f;
        for (int i = 0; i < dots.length; i++) {
            // Only the first dot is a DOWN; the rest are MOVEs, so all the dots form one stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = cell * (dots[i] % 3 + 0.5f);
            float y = cellY * (dots[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, x, y, 0));
            // A single UP after the last dot ends the stroke, which lets the view report the
            // finished pattern.
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs what the pattern listener posted: status text, title changes, toasts and started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(CourseLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tv_status)).getText().toString();
    }

    private static String title(CourseLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tv_title_pattern)).getText().toString();
    }

    @Test
    public void createConfirmUnlockAndReset() {
        TestSupport.buyPremium();
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        // the lock is on and no pattern is stored: play asks to create one first
        click(home, R.id.btn_play);
        CourseLockActivity lock = open(CourseLockActivity.class, nextStarted(home));
        assertEquals(mApp.getString(R.string.info_create_pattern), title(lock));

        // The three-dot pattern gets the wrong-pattern status, while the four-dot one moves the
        // screen on to confirmation.
        draw(lock, 0, 1, 2);
        assertEquals(mApp.getString(R.string.info_wrong_pattern), status(lock));
        draw(lock, 0, 1, 2, 5);
        assertEquals(mApp.getString(R.string.info_confirm_pattern), title(lock));
        // A confirm that differs from the first pattern is refused and stores nothing.
        draw(lock, 0, 1, 2, 4);
        assertEquals(mApp.getString(R.string.info_wrong_pattern), status(lock));
        assertEquals("", SettingManager.getPatternData(mApp));
        draw(lock, 0, 1, 2, 5);
        // The pattern is stored as its dot indexes in order, so 0, 1, 2, 5 becomes "0125".
        assertEquals("0125", SettingManager.getPatternData(mApp));
        assertEquals(mApp.getString(R.string.info_password_save_done), ShadowToast.getTextOfLatestToast());
        assertEquals(CourseTabActivity.class.getName(), nextStarted(lock).getComponent().getClassName());

        // with a pattern stored the home lock button toggles the lock
        home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        click(home, R.id.btn_lock);
        assertFalse(SettingManager.getLockFunction(mApp));
        assertEquals(mApp.getString(R.string.info_unlock_application), ShadowToast.getTextOfLatestToast());
        click(home, R.id.btn_lock);
        assertTrue(SettingManager.getLockFunction(mApp));
        assertEquals(mApp.getString(R.string.info_lock_application), ShadowToast.getTextOfLatestToast());

        // play now asks for the pattern
        click(home, R.id.btn_play);
        Intent unlockIntent = nextStarted(home);
        // Play now sends type_pattern 8, and the screen opened with it shows the draw title
        // instead of the create title.
        assertEquals(8, unlockIntent.getIntExtra("type_pattern", 0));
        lock = open(CourseLockActivity.class, unlockIntent);
        assertEquals(mApp.getString(R.string.info_draw_pattern), title(lock));
        draw(lock, 2, 5, 8, 7);
        assertEquals(mApp.getString(R.string.info_wrong_pattern), status(lock));
        // A wrong pattern starts no activity, so the user stays locked.
        assertEquals(null, shadowOf(lock).getNextStartedActivity());
        draw(lock, 0, 1, 2, 5);
        assertEquals(CourseTabActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
        assertTrue(lock.isFinishing());

        // reset forgets the pattern and asks for a new one
        lock = open(CourseLockActivity.class, unlockIntent);
        // The reopened unlock screen offers reset, because the pattern is still stored after a
        // successful unlock.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layout_reset_pattern).getVisibility());
        // Reset empties the stored pattern and puts the screen back into create mode.
        click(lock, R.id.btn_reset_pattern);
        assertEquals("", SettingManager.getPatternData(mApp));
        assertEquals(mApp.getString(R.string.info_create_pattern), title(lock));
        assertEquals(mApp.getString(R.string.info_password_reset_done), ShadowToast.getTextOfLatestToast());
    }
}
