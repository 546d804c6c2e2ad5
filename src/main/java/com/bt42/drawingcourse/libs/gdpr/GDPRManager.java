package com.bt42.drawingcourse.libs.gdpr;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs the AdMob consent (GDPR) check through the User Messaging Platform and reopens the privacy
 * options form on request.
 */
public class GDPRManager {
    private static final String TAG = "GDPRManager";

    private static GDPRManager instance;

    private String mTestDeviceHashedId;
    private IBaseCallback mPendingCallback;

    private GDPRManager() {
    }

    public static GDPRManager getInstance() {
        if (instance == null) {
            instance = new GDPRManager();
        }
        return instance;
    }

    /**
     * UMP reads the AdMob app id from the manifest, so only the test device id is kept. It is
     * sent as debug settings with every consent request.
     */
    public void init(String admobAppId, String testDeviceHashedId) {
        mTestDeviceHashedId = testDeviceHashedId;
    }

    /**
     * Updates the consent information and shows the consent form when one is required. Every
     * path (success, failure or an exception) ends in exactly one callback on the UI thread. The
     * handler is not used for it, because the caller clears that handler's messages.
     */
    public void startCheck(Activity activity, Handler handler, IBaseCallback callback) {
        mPendingCallback = callback;
        try {
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            if (!TextUtils.isEmpty(mTestDeviceHashedId)) {
                ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                        .addTestDeviceHashedId(mTestDeviceHashedId)
                        .build();
                builder.setConsentDebugSettings(debugSettings);
            }
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(activity, builder.build(), () -> {
                try {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        logError(formError);
                        finishCheck(activity);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    finishCheck(activity);
                }
            }, formError -> {
                logError(formError);
                finishCheck(activity);
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishCheck(activity);
        }
    }

    /**
     * Delivers the pending callback once on the UI thread. It runs at once when already there.
     */
    private void finishCheck(Activity activity) {
        IBaseCallback callback = mPendingCallback;
        mPendingCallback = null;
        if (callback != null) {
            activity.runOnUiThread(callback::onAction);
        }
    }

    private void logError(FormError formError) {
        if (formError != null) {
            AppLog.e(TAG, "consent error: " + formError.getMessage());
        }
    }

    /**
     * Shows the privacy options form so the user can change consent. The callback, if given, runs
     * when the form is dismissed or fails.
     */
    public void loadConsentForm(Activity activity, IBaseCallback callback) {
        try {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
                logError(formError);
                if (callback != null) {
                    callback.onAction();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a pending callback so it cannot reach a destroyed activity.
     */
    public void onDestroy() {
        mPendingCallback = null;
    }
}
