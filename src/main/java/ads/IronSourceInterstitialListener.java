/*
 * Relays LevelPlay interstitial events to an optional InterstitialCallback and keeps the SDK's
 * interstitial loaded.
 */
package ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import kotlin.reflect.AppHelpers;

/**
 * Only a close reaches the caller, and a show failure is reported as a close. Load failures are
 * just logged, so onAdFailed is never called from here.
 */
public final class IronSourceInterstitialListener implements LevelPlayInterstitialListener {
    public final InterstitialCallback callback;

    public IronSourceInterstitialListener(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoadFailed(IronSourceError adError) {
        AppHelpers.log("IronSource interstitial failed: " + adError.getErrorMessage());
    }

    @Override
    public final void onAdReady(AdInfo adInfo1) {
    }

    @Override
    public final void onAdOpened(AdInfo adInfo1) {
    }

    @Override
    public final void onAdShowSucceeded(AdInfo adInfo1) {
    }

    /**
     * The caller cannot tell a failed show from a normal close, and no reload is requested on this
     * path.
     */
    @Override
    public final void onAdShowFailed(IronSourceError error, AdInfo adInfo1) {
        AppHelpers.log("IronSource onInterstitialAdShowFailed " + error.getErrorMessage());
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public final void onAdClicked(AdInfo adInfo1) {
    }

    /**
     * The next interstitial is requested right after each close, so one can be ready for the
     * following show.
     */
    @Override
    public final void onAdClosed(AdInfo adInfo1) {
        if (callback != null) {
            callback.onAdClosed();
        }
        IronSource.loadInterstitial();
    }
}
