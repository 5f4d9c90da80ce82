/*
 * Keeps the shared AppLovinAds.interstitialAd loaded: it reloads after the ad is hidden or fails
 * to display, and it retries failed loads after a growing delay. The optional caller callback only
 * ever hears onAdClosed, which is also sent when display fails.
 */
package ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

import kotlin.reflect.AppHelpers;

public final class InterstitialListener implements MaxAdListener {
    public final InterstitialCallback listener;

    public InterstitialListener(InterstitialCallback callback) {
        listener = callback;
    }

    @Override
    public final void onAdLoaded(MaxAd ad)
    {
        AppLovinAds.retryCount = 0;
    }

    @Override
    public final void onAdHidden(MaxAd ad)
    {
        if (listener != null) {
            listener.onAdClosed();
        }
        // Reloads straight away so the next show has an ad ready; interstitialAd must already be
        // set.
        AppLovinAds.interstitialAd.loadAd();
        AppHelpers.log("Applovin onAdHidden ");
    }

    @Override
    public final void onAdClicked(MaxAd ad)
    {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error)
    {
        AppHelpers.log("Applovin interstital loadFailed: " + error + " " + adUnitId);
        AppLovinAds.retryCount++;

        // Retry with exponential backoff, capped at 64 seconds.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, AppLovinAds.retryCount)));

        // Example delays: retryCount 1 waits 2 s, 3 waits 8 s, and 6 or more stays at 64 s. new
        // Handler() binds to the current thread's Looper, so this must run on a thread that has
        // one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppLovinAds.interstitialAd.loadAd();
            }
        }, retryDelay);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        if (listener != null) {
            listener.onAdClosed();
        }
        AppLovinAds.interstitialAd.loadAd();
        AppHelpers.log("Applovin onAdDisplayFailed ");
    }

    @Override
    public final void onAdDisplayed(MaxAd ad)
    {
        AppHelpers.log("Applovin onAdDisplayFailed ");
    }
}
