// Stand-in for the ironSource SDK: native ad (never loaded here); d() is its internal destroy step.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {

    public static void d(LevelPlayNativeAd ad) {
    }
}
