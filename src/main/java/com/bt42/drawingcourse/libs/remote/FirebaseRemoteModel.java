/*
 * Wraps the shared FirebaseRemoteConfig instance for one Activity. The constructor applies in-app
 * defaults from a resource and sets the fetch timeout and minimum fetch interval, both
 * asynchronously. fetchDataFromFireBase then fetches and activates remote values and reports the
 * outcome through optional callbacks. The getters read the currently active values, and the string
 * variant with defaults first waits for the defaults task.
 */
package com.bt42.drawingcourse.libs.remote;

import android.app.Activity;

import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FirebaseRemoteModel {
    /**
     * Seconds; serves both as the fetch timeout and as the longest wait in
     * getFirebaseStringConfigWithDefaults.
     */
    private static final long DEFAULT_TIME_OUT = 40;
    private final Activity activity;
    private final long timeOut;
    private final long cacheExpiration;
    private final FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Set once in the constructor and kept so later reads can wait until the defaults are applied.
     */
    private Task<Void> defaultsTask;

    public FirebaseRemoteModel(Activity activity, long cacheExpiration, int defaultsRes) {
        this(activity, cacheExpiration, DEFAULT_TIME_OUT, defaultsRes);
    }

    private FirebaseRemoteModel(Activity activity, long cacheExpiration, long timeOut, int defaultsRes) {
        this.activity = activity;
        this.timeOut = timeOut;
        this.cacheExpiration = cacheExpiration;
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        setUpFireBaseConfig(defaultsRes);
    }

    private void setUpFireBaseConfig(int defaultsRes) {
        defaultsTask = firebaseRemoteConfig.setDefaultsAsync(defaultsRes);
        // cacheExpiration is in seconds: with 3600, a fetch made within an hour of the last one
        // returns cached values.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(timeOut)
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
    }

    public void fetchDataFromFireBase(IBaseCallback callBack,
                                      IBaseCallback callBackError) {
        // The listener is bound to the activity, so it is dropped when the activity stops and
        // neither callback runs after that.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        if (callBack != null) {
                            callBack.onAction();
                        }
                    } else {
                        if (callBackError != null) {
                            callBackError.onAction();
                        }
                    }
                });
    }

    public boolean getFirebaseBooleanConfig(String key) {
        return firebaseRemoteConfig.getBoolean(key);
    }

    public long getFirebaseLongConfig(String key) {
        return firebaseRemoteConfig.getLong(key);
    }

    public String getFirebaseStringConfig(String key) {
        return firebaseRemoteConfig.getString(key);
    }

    /**
     * Like getFirebaseStringConfig, but first waits (up to the fetch timeout) until the in-app
     * defaults set by the constructor are applied, so a key with a default never reads as empty.
     */
    public String getFirebaseStringConfigWithDefaults(String key) {
        CountDownLatch latch = new CountDownLatch(1);
        // Runnable::run counts down on the thread that completes the task, or at once if it is
        // already done.
        defaultsTask.addOnCompleteListener(Runnable::run, task -> latch.countDown());
        try {
            latch.await(timeOut, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and still returns whatever value is active.
            Thread.currentThread().interrupt();
        }
        return getFirebaseStringConfig(key);
    }
}
