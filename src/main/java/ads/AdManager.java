/*
 * Loads and shows AdMob interstitial and banner ads through static state shared by every caller.
 * Two interstitial slots exist. loadInterstitial fills interstitialAd and can report back to a
 * caller. preloadInterstitial fills preloadedInterstitialAd through PreloadInterstitialCallback.
 * showInterstitial is handed an ad and a flag naming its slot; when that ad is dismissed or fails
 * to show, it empties the slot and starts a load to refill it. Shows are rate-limited by
 * intervalMillis against lastShowTimeMillis. showBanner puts a fresh AdView into a container and
 * leaves load results to BannerAdListener.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

import kotlin.reflect.AppHelpers;
import util.ActivityChecker;

public final class AdManager {

    /**
     * Holds the ad that loadInterstitial's callback stores on success; it is cleared when loading
     * fails or when a shown non-preloaded ad closes, and while it is non-null loadInterstitial
     * loads nothing.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Written by PreloadInterstitialCallback; showInterstitial clears it after a preloaded ad
     * closes or fails to show.
     */
    public static InterstitialAd preloadedInterstitialAd;

    /**
     * Minimum gap between interstitial shows; the elapsed time must be strictly greater, so at 0
     * any positive gap allows a show.
     */
    public static long intervalMillis;

    /**
     * Starts at 0, so the first show passes whenever the current time exceeds intervalMillis.
     */
    public static long lastShowTimeMillis = 0L;

    /**
     * The caller gets onAdClosed when preventShow is set, when the show is throttled, or after the
     * ad is dismissed or fails to show; it gets onAdFailed when the activity is not alive or no ad
     * is given. The parameter interstitialAd hides the static field, so the field is written as
     * AdManager.interstitialAd.
     */
    public static void showInterstitial(final Activity activity,
                                        final InterstitialCallback closeListener, boolean preventShow,
                                        final InterstitialAd interstitialAd, final boolean preloaded) {
        // A suppressed show is reported as a normal close, so the caller goes on as if the ad had
        // been seen.
        if (preventShow) {
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
            return;
        }
        if (!ActivityChecker.isAlive(activity)) {
            if (closeListener != null) {
                closeListener.onAdFailed();
            }
            return;
        }
        if (interstitialAd != null) {
            // The callback is set before the throttle check, so it is attached even when the ad is
            // not shown this time.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    if (preloaded) {
                        preloadedInterstitialAd = null;
                        preloadInterstitial(activity, AdConfig.getInstance().getInterstitialKey());
                    } else {
                        AdManager.interstitialAd = null;
                        loadInterstitial(activity, AdConfig.getInstance().getBannerKey(), null);
                    }
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                }

                @Override
                public final void onAdDismissedFullScreenContent() {
                    if (preloaded) {
                        preloadedInterstitialAd = null;
                        preloadInterstitial(activity, AdConfig.getInstance().getInterstitialKey());
                    } else {
                        AdManager.interstitialAd = null;
                        loadInterstitial(activity, AdConfig.getInstance().getBannerKey(), null);
                    }
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                }
            });
            // Only show when the minimum interval since the last shown ad has passed
            if (System.currentTimeMillis() - lastShowTimeMillis > intervalMillis) {
                AppHelpers.log("Inter Admob show");
                interstitialAd.show(activity);
                // The time is taken after show() returns. Example: intervalMillis 30000, last show
                // at 100000; a call at 120000 gives 20000, which is not greater, so nothing shows;
                // a call at 130001 shows.
                lastShowTimeMillis = System.currentTimeMillis();
            } else {
                // A throttled ad stays in its slot for a later call and is not reloaded.
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
            }
        } else {
            // With no ad given, a load starts so that a later call may have one, and the caller is
            // told it failed.
            if (preloaded) {
                preloadInterstitial(activity, AdConfig.getInstance().getInterstitialKey());
            } else {
                loadInterstitial(activity, AdConfig.getInstance().getBannerKey(), null);
            }
            if (closeListener != null) {
                closeListener.onAdFailed();
            }
        }
    }

    public static void loadInterstitial(Context context, String key, final AdCallback listener) {
        // An empty key fails at once and starts no request.
        if (ActivityChecker.isEmpty(key)) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AppHelpers.log("Admob init interstitial id: " + key);
        // A null context or an already-filled slot is reported as loaded without starting a
        // request.
        if (context == null || interstitialAd != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        InterstitialAdLoadCallback interstitialAdLoadCallback =
                new InterstitialAdLoadCallback() {
                    @Override
                    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        AppHelpers.log("Admob init interstitial failed: " +
                                String.format(Locale.US,
                                        "domain: %s, code: %d, message: %s",
                                        adError.getDomain(), adError.getCode(), adError.getMessage()
                                )
                        );
                        // Emptying the slot lets the next loadInterstitial call try again.
                        interstitialAd = null;
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }

                    @Override
                    public final void onAdLoaded(@NonNull InterstitialAd interstitial) {
                        AppHelpers.log("Admob init interstitial success");
                        // Callers read the ad from this field; the listener only signals that it
                        // is there.
                        interstitialAd = interstitial;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                };
        InterstitialAd.load(
                context, key,
                (new AdRequest.Builder()).build(), interstitialAdLoadCallback
        );
    }

    /**
     * No callback and no result is returned: empty keys, a null context or a filled slot just
     * return, and results arrive in PreloadInterstitialCallback.
     */
    public static void preloadInterstitial(Context context, String key) {
        if (ActivityChecker.isEmpty(key)) {
            return;
        }
        if (context == null || preloadedInterstitialAd != null) {
            return;
        }
        PreloadInterstitialCallback preloadInterstitialCallback =
                new PreloadInterstitialCallback();
        InterstitialAd.load(
                context, key,
                (new AdRequest.Builder()).build(), preloadInterstitialCallback
        );
    }

    /**
     * typeInt picks the size: 1 banner, 2 medium rectangle, 3 smart banner, 4 inline adaptive for
     * the current orientation; other values set no size here.
     */
    public static void showBanner(
            int typeInt,
            final Activity activity,
            final ViewGroup container,
            final BannerCallback listener,
            String adsKey,
            boolean preventShow
    ) {
        // A suppressed banner hides the container but is reported as loaded.
        if (preventShow) {
            container.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        // A missing key or a dead activity hides the container and reports failure before any
        // AdView is built.
        if (ActivityChecker.isEmpty(adsKey) || !ActivityChecker.isAlive(activity)) {
            container.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AppHelpers.log("Admob banner id: " + adsKey);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adsKey);
        if (typeInt == 1) {
            adView.setAdSize(AdSize.BANNER);
        } else if (typeInt == 2) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else if (typeInt == 3) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else if (typeInt == 4) {
            // The adaptive size needs the width in dp: pixels divided by density, truncated.
            // Example: 1080 px at density 2.75 gives 392 dp. From API 30 the pixels come from the
            // current window bounds, before that from display metrics.
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int widthPixels = Build.VERSION.SDK_INT >= 30 ? activity.getWindowManager()
                    .getCurrentWindowMetrics().getBounds().width() : displayMetrics.widthPixels;
            adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                            activity, (int) ((float) widthPixels / displayMetrics.density)
                    )
            );
        }
        adView.setAdListener(new BannerAdListener(container, listener));
        // Old views are removed first, so each call leaves a single banner in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd((new AdRequest.Builder()).build());
    }
}
