// Stand-in for the AppLovin MAX SDK: the configuration passed to the initialisation listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    @Override
    public String toString() {
        return "AppLovinSdkConfiguration{stand-in}";
    }
}
