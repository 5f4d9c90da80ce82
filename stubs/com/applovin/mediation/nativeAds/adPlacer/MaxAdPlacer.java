// Stand-in for the AppLovin SDK: native ad placer; b() is its internal refresh step (it places no ads here).
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {

    public static void b(MaxAdPlacer placer) {
    }
}
