// Stand-in for the ironSource SDK: init is recorded; every load answers no fill, so no interstitial is ever ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /**
     * Does nothing here, whereas the SDK starts the listed ad units with the app key.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always fails with code 509 on the main thread, where the SDK would fetch an ad.
     */
    public static void loadInterstitial() {
        final LevelPlayInterstitialListener l = interstitialListener;
        if (l != null) {
            post(() -> l.onAdLoadFailed(new IronSourceError(509, "No ads to show")));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        final LevelPlayBannerListener l = banner.listener;
        if (l != null) {
            post(() -> l.onAdLoadFailed(new IronSourceError(606, "No ads to show")));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
