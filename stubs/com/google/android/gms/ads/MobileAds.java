// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialises at once and reports no adapters. Every load reports no fill unless a test turns
 * on test fill with {@link #setTestFill(boolean)}.
 */
public class MobileAds {
    private static boolean sTestFill;

    private MobileAds() {
    }

    /** Accepted and ignored. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /**
     * Calls the listener on the main looper.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /**
     * Test hook: when on, loads succeed and shown full-screen ads report shown, then dismissed.
     * Off by default.
     */
    public static void setTestFill(boolean testFill) {
        sTestFill = testFill;
    }

    public static boolean isTestFill() {
        return sTestFill;
    }

    /**
     * Runs the action later on the main looper, as the SDK delivers its callbacks.
     */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
