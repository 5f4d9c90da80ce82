// Stand-in for the Google Mobile Ads SDK: native ad loader; every load answers no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always posts onAdFailedToLoad with a no-fill error to the main thread, where the SDK would
     * request an ad.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            LoadAdError.post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }

    public static final class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
