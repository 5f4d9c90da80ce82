/*
 * Forwards native ad load failures to an optional NativeAdCallback after logging domain, code and
 * message formatted with the device's default locale. Only failures are handled; successful loads
 * and other ad events keep AdListener's default no-op behaviour.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Locale;

import kotlin.reflect.AppHelpers;

public final class NativeAdErrorListener
        extends AdListener {

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AppHelpers.log("Admob Native View failed: " +
                String.format(Locale.getDefault(),
                        "domain: %s, code: %d, message: %s",
                        error.getDomain(), error.getCode(), error.getMessage()
                )
        );
        if (nativeListener != null) {
            nativeListener.onAdFailed();
        }
    }

    public NativeAdErrorListener(NativeAdCallback nativeListener) {
        this.nativeListener = nativeListener;
    }

    public final NativeAdCallback nativeListener;
}
