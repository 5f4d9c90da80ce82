// Stand-in for the AppLovin MAX SDK: SDK configuration handed to the init listener.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
