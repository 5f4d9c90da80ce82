// Stand-in for the AppLovin MAX SDK: a native ad view that stays empty.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
    }

    /** The SDK's internal re-layout step. */
    public static void c(MaxNativeAdView view) {
        view.requestLayout();
    }
}
