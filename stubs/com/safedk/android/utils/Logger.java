// Stand-in for SafeDK's Logger (com.safedk.android.utils): writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
