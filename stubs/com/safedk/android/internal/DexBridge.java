// Stand-in for SafeDK's DexBridge (com.safedk.android.internal): the SDK monitor is not present.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    private DexBridge() {
    }

    /** Does nothing. */
    public static void appClassOnCreateBefore(Context context) {
    }
}
