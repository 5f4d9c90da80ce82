// Stand-in for the AppLovin MAX SDK: a banner / MREC view that stays empty; every load answers no fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.NoFill;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    /**
     * This stub ignores the format argument, unlike the SDK, which uses it to build a banner or an
     * MREC view.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onAdLoadFailed(adUnitId, NoFill.ERROR));
        }
    }
}
