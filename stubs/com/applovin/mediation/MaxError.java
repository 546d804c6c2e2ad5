// Stand-in for the AppLovin MAX SDK: a load or display error.
package com.applovin.mediation;

public class MaxError {
    /** Code of the "no fill" answer every load gets without test fill. */
    public static final int NO_FILL = 204;

    private final int mCode;
    private final String mMessage;

    public MaxError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /** The answer of a load when no ad is served. */
    public static MaxError noFill() {
        return new MaxError(NO_FILL, "No Fill");
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
