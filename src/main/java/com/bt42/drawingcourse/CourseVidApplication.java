/*
 * Application class that enables multidex and, at startup, runs the platform's onCreate before
 * switching on Firebase's offline cache through FireBaseDatabase.
 */
package com.bt42.drawingcourse;

import android.content.Context;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.libs.fbdatabase.FireBaseDatabase;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CourseVidApplication extends MultiDexApplication implements ICourseConstants {

    public static void safedk_CourseVidApplication_onCreate_aeaf35c210d25176c6a9ad3ce629f6db(CourseVidApplication application) {
        // super.onCreate runs first so that the app is initialised before the cache call.
        application.callSuperOnCreate();
        // cache offline firebase
        FireBaseDatabase.enableCache(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/bt42/drawingcourse/CourseVidApplication;->onCreate()V");
        // Notifies DexBridge, after logging, before the startup work runs.
        DexBridge.appClassOnCreateBefore(this);
        safedk_CourseVidApplication_onCreate_aeaf35c210d25176c6a9ad3ce629f6db(this);
    }

    private void callSuperOnCreate() {
        super.onCreate();
    }
}
