/*
 * Takes the results of loads started by AdManager.preloadInterstitial and stores them in
 * AdManager.preloadedInterstitialAd: the loaded ad on success, or null on failure after logging
 * the code and message. Because preloadInterstitial loads only into an empty slot, setting null on
 * failure lets a later call start a new request.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.reflect.AppHelpers;

public final class PreloadInterstitialCallback
        extends InterstitialAdLoadCallback {

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {

        AppHelpers.log(AppHelpers.builder("Admob init interstitial failed: ").append(adError.getCode()).append(" ")
                .append(adError.getMessage()).toString());

        AdManager.preloadedInterstitialAd = null;
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitial) {
        AdManager.preloadedInterstitialAd = interstitial;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public final AdCallback listener = null;
}
