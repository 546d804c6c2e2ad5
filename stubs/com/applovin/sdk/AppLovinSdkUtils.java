// Stand-in for the AppLovin MAX SDK: dp to pixel conversion.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }
}
