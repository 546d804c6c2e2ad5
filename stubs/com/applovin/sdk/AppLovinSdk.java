// Stand-in for the AppLovin MAX SDK (com.applovin.sdk, MAX 12 API): no ad network is reached.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialises at once. Every load reports no fill unless a test turns on test fill with
 * {@link #setTestFill(boolean)}.
 */
public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private static boolean sTestFill;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) sInstance = new AppLovinSdk();
        return sInstance;
    }

    /** Accepted and ignored. */
    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    /**
     * Calls the listener on the main looper.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener != null) {
            post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }

    /**
     * Test hook: when on, loads succeed and shown full-screen ads report displayed, then hidden
     * (a rewarded ad also reports the reward). Off by default.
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

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
