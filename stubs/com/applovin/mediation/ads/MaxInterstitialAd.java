// Stand-in for the AppLovin MAX SDK: an interstitial that never becomes ready; every load answers no fill.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.NoFill;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onAdLoadFailed(adUnitId, NoFill.ERROR));
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
