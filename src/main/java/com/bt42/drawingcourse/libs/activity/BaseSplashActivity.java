package com.bt42.drawingcourse.libs.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewbinding.ViewBinding;

import java.io.File;

/**
 * Splash base: sets the binding's root as content, asks for the listed permissions, creates the
 * cache directory, then calls onInitData once. onInitData runs from onPostCreate, after the
 * subclass' whole onCreate. Ads are left to the subclass (onStartCreateAds).
 */
public abstract class BaseSplashActivity<V extends ViewBinding> extends BaseFragmentActivity {
    private static final int REQUEST_PERMISSION_CODE = 1001;
    protected V viewBinding;
    private boolean isInitData;

    protected abstract V getViewBinding();

    public abstract void onInitData();

    /**
     * Permissions the app needs before starting; null or empty means none.
     */
    public abstract String[] getListPermissionNeedGrant();

    /**
     * Directory created before onInitData; null skips the step.
     */
    public abstract File getDirectoryCached();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = getViewBinding();
        setContentView(viewBinding.getRoot());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] permissions = getListPermissionNeedGrant();
        if (permissions == null || permissions.length == 0 || isGrantAllPermission(permissions)) {
            startInitData();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Goes on when every permission is granted; a refusal closes the splash.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (isGrantAllPermission(grantResults)) {
                startInitData();
            } else {
                finish();
            }
        }
    }

    private void startInitData() {
        if (isInitData) {
            return;
        }
        isInitData = true;
        File directory = getDirectoryCached();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        onInitData();
    }
}
