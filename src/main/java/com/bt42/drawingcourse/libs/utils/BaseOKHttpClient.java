package com.bt42.drawingcourse.libs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseOKHttpClient {
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Runs a blocking GET, so call it off the UI thread. Returns the response only when it is
     * successful (2xx); null on an error status or any failure. The caller closes its body.
     */
    public static Response getResponse(String url) {
        try {
            Response response = getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                return response;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first signing certificate of this package, as Base64 (no line wraps) of the
     * certificate's encoded bytes. Empty string when the package has no signature or it cannot
     * be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return Base64.encodeToString(signatures[0].toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
