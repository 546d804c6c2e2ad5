// Stand-in for the AppLovin MAX SDK: ad formats.
package com.applovin.mediation;

/**
 * Four formats only; the SDK also defines LEADER and NATIVE.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String mLabel;

    private MaxAdFormat(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
