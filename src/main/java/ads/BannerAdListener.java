/*
 * Relays one banner AdView's load results to an optional BannerCallback, and showBanner makes one
 * for each banner. On failure it logs domain, code and message, hides the container, then calls
 * onAdFailed. On success it only forwards onAdLoaded and leaves the container's visibility as it
 * was.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Locale;

import kotlin.reflect.AppHelpers;

public final class BannerAdListener extends AdListener {
        public BannerAdListener(ViewGroup container, BannerCallback listener) {
        this.container = container;
        this.listener = listener;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            AppHelpers.log(AppHelpers.builder("Admob banner failed - ").append(
                    String.format(Locale.US, "domain: %s, code: %d, message: %s",
                            error.getDomain(), error.getCode(), error.getMessage()
                    )
            ).toString());
            container.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdFailed();
            }
        }

@Override
public final void onAdLoaded() {
    if (listener != null) {
        listener.onAdLoaded();
    }
}
        public final ViewGroup container;

public final BannerCallback listener;
}
