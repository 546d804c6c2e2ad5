// Stand-in for the Google Mobile Ads SDK: the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code of the "no fill" answer every load gets without test fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer of a load when no ad is served. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
