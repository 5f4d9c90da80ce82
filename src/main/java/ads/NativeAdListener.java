/*
 * Handles AppLovin native ad results. A new ad replaces the one in AppLovinAds.nativeAd, with the
 * old one destroyed first, and its view goes to the callback. On load failure it falls back to an
 * MREC view from AppLovinAds.showRectangleView.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlin.reflect.AppHelpers;

public final class NativeAdListener extends MaxNativeAdListener {
    public final NativeAdCallback callback;
    public final Activity activity;

    public NativeAdListener(NativeAdCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Destroying the previous ad before storing the new one keeps a single native ad alive.
        if (AppLovinAds.nativeAd != null) {
            AppLovinAds.nativeAdLoader.destroy(AppLovinAds.nativeAd);
        }
        AppLovinAds.nativeAd = ad;
        if (callback != null) {
            callback.onAdReady(nativeAdView);
        }
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {

    }

    @Override
    public final void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        AppHelpers.log("Applovin native failed: " + error.getMessage() + " - " + error.getCode());
        // The MREC unit id comes from getRewardKey, so a missing reward key falls back to its
        // default; the same callback then receives the MREC result.
        AppLovinAds.showRectangleView(activity, AdConfig.getInstance().getRewardKey(), callback);
    }
}
