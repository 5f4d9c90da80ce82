/*
 * Completion listener for ads SDK initialization; it only writes a log line, which carries whether
 * a status object was passed, not the per-adapter states.
 */
package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.reflect.AppHelpers;

public final class AdsInitListener
    implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AppHelpers.log(AppHelpers.builder("MobileAds.initialize done ").append(initializationStatus != null).toString());
    }
}
