/*
 * Preference keys and a day-length constant; SettingManager implements this interface so it can
 * use the keys without qualifying them.
 */
package com.bt42.drawingcourse.setting;

public interface ISettingConstants {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000, and the L suffixes keep the
     * product in long arithmetic.
     */
    long ONE_DAY = 24L * 60L * 60L * 1000L;

    String KEY_PIVOT_TIME = "pivot_time";
    String KEY_COUNT_HOME_ADS = "count_home_ads";
    String KEY_COUNT_SPLASH_OPEN_ADS = "count_splash_open_ads";
    String KEY_COUNT_INAPP_OPEN_ADS = "count_player_open_ads";
    String KEY_MEMBER_ID = "member_id";
    String KEY_LOCK_FUNCTION = "lock_function";
    String KEY_PATTERN_DATA = "pattern_data";

    String KEY_IS_BAN = "isBanned";
    String KEY_VERSION_CODE = "version_code";
    String KEY_UPDATE_MSG = "update_message";
    String KEY_LINK_UPDATE = "link_update";

    String KEY_TIME_SLEEP = "sleep_timer";
    String KEY_PIVOT_CHECK_PLAY_TIME = "pivot_play_time";
}
