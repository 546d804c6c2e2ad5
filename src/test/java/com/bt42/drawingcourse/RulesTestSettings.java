/*
 * Checks SettingManager against a fresh Robolectric application. Each test resets the host with
 * TestSupport.startHost. It then either reads the fresh-install defaults, or writes values and
 * reads them back both as raw text through getSetting and through the typed getters. Raw strings
 * written with saveSetting show how each typed getter parses them, including the inputs that make
 * it throw.
 */
package com.bt42.drawingcourse;

import android.content.Context;

import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.setting.ISettingConstants;
import com.bt42.drawingcourse.setting.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * SettingManager: every value is kept as a string in "app_prefs" and parsed back by the typed
 * getters.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTestSettings implements ISettingConstants {
    /**
     * Application context from Robolectric, taken again before each test; every SettingManager
     * call in this class goes through it.
     */
    private Context mContext;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void defaultsOfAFreshInstall() {
        assertTrue("the lock is on until turned off", SettingManager.getLockFunction(mContext));
        assertEquals(0, SettingManager.getIdMember(mContext));
        assertFalse(AppIAPManager.isIAPremiumMember(mContext));
        assertEquals(0, SettingManager.getSleepMode(mContext));
        assertEquals(0L, SettingManager.getPivotTime(mContext));
        assertEquals("", SettingManager.getPatternData(mContext));
        // A key with nothing stored and no default given reads back as the empty string, not as
        // null.
        assertEquals("", SettingManager.getSetting(mContext, "db_hash_path"));
        // No context: the default, and saving does nothing.
        SettingManager.saveSetting(null, KEY_PATTERN_DATA, "x");
        assertEquals("d", SettingManager.getSetting(null, KEY_PATTERN_DATA, "d"));
    }

    @Test
    public void valuesAreStoredAsTextAndParsedBack() {
        SettingManager.setLockFunction(mContext, false);
        SettingManager.setSleepMode(mContext, 30);
        SettingManager.setPivotTime(mContext, 5_000_000_000L);
        // The typed setters store the value's text form, so false is kept as "false" and 30 as
        // "30".
        assertEquals("false", SettingManager.getSetting(mContext, KEY_LOCK_FUNCTION));
        assertEquals("30", SettingManager.getSetting(mContext, KEY_TIME_SLEEP));
        assertFalse(SettingManager.getLockFunction(mContext));
        assertEquals(30, SettingManager.getSleepMode(mContext));
        // 5_000_000_000 is larger than Integer.MAX_VALUE (2_147_483_647), so getting it back whole
        // shows the pivot time is stored and parsed as a long.
        assertEquals(5_000_000_000L, SettingManager.getPivotTime(mContext));

        // Only "true" (any case) turns the lock on.
        SettingManager.saveSetting(mContext, KEY_LOCK_FUNCTION, "TRUE");
        assertTrue(SettingManager.getLockFunction(mContext));
        SettingManager.saveSetting(mContext, KEY_LOCK_FUNCTION, "yes");
        assertFalse(SettingManager.getLockFunction(mContext));

        // A member id other than 1 is not premium; text that is not a number does not parse.
        SettingManager.saveSetting(mContext, KEY_MEMBER_ID, "2");
        assertFalse(AppIAPManager.isIAPremiumMember(mContext));
        SettingManager.saveSetting(mContext, KEY_MEMBER_ID, "1.0");
        // "1.0" is not an integer literal, so parsing the member id throws rather than reading it
        // as 1.
        assertThrows(NumberFormatException.class, () -> SettingManager.getIdMember(mContext));
        SettingManager.saveSetting(mContext, KEY_PIVOT_TIME, "");
        // A stored empty string fails the long parse too; it does not fall back to the 0L that a
        // fresh install reads.
        assertThrows(NumberFormatException.class, () -> SettingManager.getPivotTime(mContext));
    }
}
