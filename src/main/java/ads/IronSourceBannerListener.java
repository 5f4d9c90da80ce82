/*
 * Listens to an IronSource banner used in a native ad slot. Only a load failure reaches the
 * caller, as onAdFailed, while loads, screen presentations and leaving the app are just logged.
 * onAdReady is never called from here, so a caller waiting on it hears nothing from this listener.
 */
package ads;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import kotlin.reflect.AppHelpers;

public final class IronSourceBannerListener implements LevelPlayBannerListener {

    public final NativeAdCallback callback;

    public IronSourceBannerListener(NativeAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(AdInfo adInfo) {
        AppHelpers.log("IronSource NATIVE onBannerAdLoaded");
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        AppHelpers.log("IronSource NATIVE failed: " + ironSourceError.getErrorMessage());
        if (callback != null) {
            this.callback.onAdFailed();
        }
    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {
    }

    @Override
    public final void onAdScreenPresented(AdInfo adInfo) {
        AppHelpers.log("IronSource onBannerAdScreenPresented");
    }

    @Override
    public final void onAdScreenDismissed(AdInfo adInfo) {
    }

    @Override
    public final void onAdLeftApplication(AdInfo adInfo) {
        AppHelpers.log("IronSource onBannerAdLeftApplication");
    }
}
