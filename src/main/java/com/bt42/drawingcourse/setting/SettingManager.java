/*
 * Keeps every setting as a string in one private SharedPreferences file, and the typed getters and
 * setters convert to and from that string form. saveSetting and getSetting are the only methods
 * that touch the preferences; each typed pair uses one key from ISettingConstants and passes a
 * default that its parser accepts. Writes go through apply, so they return before reaching disk,
 * while reads in the same process see the new value at once.
 */
package com.bt42.drawingcourse.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManager implements ISettingConstants {
    private static final String NAME_SHARED_PREFS = "app_prefs";

    public static void saveSetting(Context context, String key, String value) {
        // A null context turns the write into a silent no-op.
        if (context == null) return;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_SHARED_PREFS, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get no sign that a write was lost.
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when context is null, when the key is absent, or when reading throws,
     * for example when the key holds a non-string value.
     */
    public static String getSetting(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_SHARED_PREFS, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getSetting(Context context, String key) {
        // Uses an empty string as the default.
        return getSetting(context, key, "");
    }

    public static void setPivotTime(Context context, long pivot) {
        // Stores the long as decimal text, which getPivotTime parses back.
        saveSetting(context, KEY_PIVOT_TIME, String.valueOf(pivot));
    }

    public static long getPivotTime(Context context) {
        // Parsing happens outside getSetting's try, so stored text that is not a number, such as
        // "abc", throws NumberFormatException to the caller; a missing key gives "0" and therefore
        // 0.
        return Long.parseLong(getSetting(context, KEY_PIVOT_TIME, "0"));
    }

    public static void setCountHomeAds(Context context, long countOA) {
        saveSetting(context, KEY_COUNT_HOME_ADS, String.valueOf(countOA));
    }

    public static long getCountHomeAds(Context context) {
        return Long.parseLong(getSetting(context, KEY_COUNT_HOME_ADS, "0"));
    }

    public static void setCountSplashOpenAds(Context context, long countOA) {
        saveSetting(context, KEY_COUNT_SPLASH_OPEN_ADS, String.valueOf(countOA));
    }

    public static long getCountSplashOpenAds(Context context) {
        return Long.parseLong(getSetting(context, KEY_COUNT_SPLASH_OPEN_ADS, "0"));
    }

    public static void setCountInAppOpenAds(Context context, long countOA) {
        saveSetting(context, KEY_COUNT_INAPP_OPEN_ADS, String.valueOf(countOA));
    }

    public static long getCountInAppOpenAds(Context context) {
        return Long.parseLong(getSetting(context, KEY_COUNT_INAPP_OPEN_ADS, "0"));
    }

    public static void setIdMember(Context context, int id) {
        saveSetting(context, KEY_MEMBER_ID, String.valueOf(id));
    }

    public static int getIdMember(Context context) {
        // Follows the same parsing rule, and a stored value outside int range also throws.
        return Integer.parseInt(getSetting(context, KEY_MEMBER_ID, "0"));
    }

    public static void setLockFunction(Context context, boolean onLock) {
        saveSetting(context, KEY_LOCK_FUNCTION, String.valueOf(onLock));
    }

    public static boolean getLockFunction(Context context) {
        // Defaults to locked: a missing key parses "true" to true, and any stored text other than
        // true, ignoring case, reads as false.
        return Boolean.parseBoolean(getSetting(context, KEY_LOCK_FUNCTION, "true"));
    }

    public static void setPatternData(Context context, String patternData) {
        // SharedPreferences treats a null value as removing the key, so the next read returns the
        // empty default.
        saveSetting(context, KEY_PATTERN_DATA, patternData);
    }

    public static String getPatternData(Context context) {
        return getSetting(context, KEY_PATTERN_DATA, "");
    }

    public static int getSleepMode(Context context) {
        // Returns 0 when no sleep timer value is stored.
        return Integer.parseInt(getSetting(context, KEY_TIME_SLEEP, "0"));
    }

    public static void setSleepMode(Context context, int timeSleep) {
        saveSetting(context, KEY_TIME_SLEEP, String.valueOf(timeSleep));
    }

    public static void setPivotPlayTime(Context context, long pivotTime) {
        saveSetting(context, KEY_PIVOT_CHECK_PLAY_TIME, String.valueOf(pivotTime));
    }

    public static long getPivotPlayTime(Context context) {
        return Long.parseLong(getSetting(context, KEY_PIVOT_CHECK_PLAY_TIME, "0"));
    }
}
