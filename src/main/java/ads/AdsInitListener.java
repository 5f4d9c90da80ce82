package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.reflect.p_2;

public final class AdsInitListener
    implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Logs only whether a status object arrived, not what it contains.
        p_2.O0(p_2.l("MobileAds.initialize done ").append(initializationStatus != null).toString());
    }
}
