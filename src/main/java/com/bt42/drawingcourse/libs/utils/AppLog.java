package com.bt42.drawingcourse.libs.utils;

import android.util.Log;

/**
 * Debug logging that is silent unless debug is switched on.
 */
public class AppLog {
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
