// Stand-in for the AppLovin MAX SDK: SDK settings (nothing is configured here).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    /** Accepted and ignored. */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
