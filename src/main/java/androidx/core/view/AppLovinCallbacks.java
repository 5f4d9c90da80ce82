/*
 * One object acts as both the SDK initialisation listener and the ad revenue listener. Each
 * callback writes only a fixed log line through AppHelpers.log, so what is logged depends on which
 * callback fires, not on type.
 */
package androidx.core.view;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlin.reflect.AppHelpers;

/**
 * The app's ad SDK callbacks, chosen by type: 13 AppLovin SDK initialised, 14 native ad revenue.
 */
public final class AppLovinCallbacks implements AppLovinSdk.SdkInitializationListener, MaxAdRevenueListener {
    public final int type;

    public AppLovinCallbacks(int type) {
        this.type = type;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        AppHelpers.log("AppLovin SDK initialized");
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        AppHelpers.log("Applovin native revenue paid");
    }
}
