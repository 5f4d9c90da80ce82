// Stand-in for the AppLovin MAX SDK: native ad loader; every load answers no fill.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.NoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub drops the revenue listener, unlike the SDK, which calls it when an ad earns
     * revenue.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        final MaxNativeAdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onNativeAdLoadFailed(adUnitId, NoFill.ERROR));
        }
    }

    public void destroy(MaxAd ad) {
    }
}
