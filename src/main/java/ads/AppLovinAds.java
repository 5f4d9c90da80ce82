/*
 * Wraps AppLovin MAX to build MREC and banner views and to start the shared interstitial. Its
 * static fields hold state shared with InterstitialListener, which reloads interstitialAd and
 * counts or resets retryCount, and with NativeAdListener, which swaps nativeAd through
 * nativeAdLoader. Empty unit keys are reported to the caller as failures and no view is created.
 * showRectangleView hands back its view through the callback, while showBanner attaches its view
 * to a holder and starts the load.
 */
package ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sweet.camera.selfie.R;

import kotlin.reflect.AppHelpers;
import util.ActivityChecker;

public final class AppLovinAds {
    /**
     * The one interstitial shared with InterstitialListener; each initInterstitial call replaces
     * it.
     */
    public static MaxInterstitialAd interstitialAd = null;
    public static long lastShowTime = 0L;

    public static long lastLoadTime = 0L;
    public static MaxNativeAdLoader nativeAdLoader;
    /**
     * Last loaded native ad, kept so NativeAdListener can destroy it through nativeAdLoader when a
     * newer one arrives.
     */
    public static MaxAd nativeAd;
    /**
     * Consecutive interstitial load failures; InterstitialListener sets it to zero on a load and
     * uses it to size the retry delay.
     */
    public static int retryCount = 0;

    /**
     * Builds a 300x250 dp MREC view centred in a FrameLayout and passes it to callback.onAdReady
     * at once; no load is started here. Only a load failure is forwarded, since onAdLoaded does
     * nothing.
     */
    public static void showRectangleView(Activity activity, String keyAds, NativeAdCallback callback) {
        AppHelpers.log("Applovin getRectangleView id: " + keyAds);
        if (ActivityChecker.isEmpty(keyAds)) {
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }
        final MaxAdView adView = new MaxAdView(keyAds, MaxAdFormat.MREC, activity);
        // dpToPx converts to pixels for the screen density, e.g. 300 dp becomes 600 px at density
        // 2.0.
        final int width = AppLovinSdkUtils.dpToPx(activity, 300);
        final int height = AppLovinSdkUtils.dpToPx(activity, 250);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        adView.setLayoutParams(params);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdLoaded(MaxAd ad) {
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
            }

            @Override
            public final void onAdClicked(MaxAd ad) {
            }

            @Override
            public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public final void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public final void onAdExpanded(MaxAd ad) {
            }

            // This can fire after onAdReady already delivered the view, so one callback may
            // receive both calls.
            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                AppHelpers.log("Applovin native view MREC failed: " + error + " " + adUnitId);
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
        if (callback != null) {
            callback.onAdReady(adView);
        }
    }

    /**
     * Needs a non-null activity and a non-empty key, otherwise interstitialAd is left unchanged.
     * The listener gets no caller callback, so its events only drive reload and retry logic.
     */
    public static void initInterstitial(Activity activity, String keyAds) {
        if (activity == null) {
            return;
        }
        if (ActivityChecker.isEmpty(keyAds)){
            return;
        }
        AppHelpers.log("Applovin init interstitial id: " + keyAds);
        interstitialAd = new MaxInterstitialAd(keyAds, activity);
        interstitialAd.setListener(new InterstitialListener(null));
        interstitialAd.loadAd();
    }

    /**
     * isRectangle equal to 2 gives a 300x250 dp MREC; any other value gives a full-width banner
     * whose height is the banner_height dimension. With an empty key the holder is hidden and the
     * listener told of failure.
     */
    public static void showBanner(Activity activity, ViewGroup holderLayout, int isRectangle, String keyAds, BannerCallback listener) {
        AppHelpers.log("Applovin banner id: " + keyAds);
        if (ActivityChecker.isEmpty(keyAds)) {
            holderLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }

        MaxAdView adView;
        if (isRectangle == 2) {
            adView = new MaxAdView(keyAds, MaxAdFormat.MREC, activity);

            int width = AppLovinSdkUtils.dpToPx(activity, 300);
            int height = AppLovinSdkUtils.dpToPx(activity, 250);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            adView.setLayoutParams(params);
        } else {
            adView = new MaxAdView(keyAds, activity);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.banner_height)));
        }

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
            }

            @Override
            public final void onAdClicked(MaxAd ad) {
            }

            @Override
            public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public final void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public final void onAdExpanded(MaxAd ad) {
            }

            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                AppHelpers.log("Applovin banner failed: " + error + " " + adUnitId);
                // Hides the whole holder, not only the ad view, when loading fails.
                holderLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        // The view is attached to the holder before loadAd runs, so it is already in place when
        // the ad arrives.
        holderLayout.addView(adView);
        adView.loadAd();
    }
}
