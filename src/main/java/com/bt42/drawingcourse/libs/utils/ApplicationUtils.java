/*
 * Static helpers that read app and device state through the Context's system services and package
 * manager, plus an MD5 hex helper. Each one catches its own exceptions and falls back to false, 0,
 * null or no action instead of throwing.
 */
package com.bt42.drawingcourse.libs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ApplicationUtils {

    /**
     * True when the active network is connected. Any failure counts as offline.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The installed version code, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the full 64-bit code is returned, with the major version in its
                // upper 32 bits. Older releases only have the int field.
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void hiddenVirtualKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                // Only the view's window token is used, so any view in the window that holds the
                // keyboard will do. Flags 0 hides the keyboard without extra conditions.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters; null on failure.
     */
    public static String getMd5Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input throws inside the try, so the method returns null.
            byte[] digest = md.digest(input.getBytes("UTF-8"));
            // Signum 1 reads the 16 digest bytes as a non-negative number, and %032x pads back the
            // leading zeros. For example, a digest starting with byte 0x0a would otherwise lose
            // its first 0 and give only 31 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
