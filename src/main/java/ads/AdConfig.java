/*
 * Holds the app's ad unit keys and ad list in one lazily created shared instance. configure stores
 * the keys and, when given an Activity, starts IronSource with the IronSource app key and an
 * AppLovin interstitial with the native key. It then creates AdSingleton and may ask AdDispatcher
 * to preload interstitials. The getters return a stored key, or the matching AdUnitIds default
 * when it is null or empty. setAds logs the list before storing it for hasAds.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.security.SignatureVerifier;
import kotlin.reflect.AppHelpers;
import util.ActivityChecker;

public final class AdConfig {
    /**
     * Shared instance, created on the first getInstance call; being public, other code can also
     * read or replace it directly.
     */
    public static AdConfig instance = null;

    public String appKey;
    public String rewardKey;
    public String bannerKey;
    public String mrecKey;
    public String nativeKey;
    public String interstitialKey;
    public String ironSourceKey;
    public String bannerAdKey;
    public String extraKey;
    public String extraKeyA;
    public String extraKeyB;
    public String extraKeyC;
    public String extraKeyD;
    public String fbKey;
    public List<String> ads;
    public List<String> pendingAds;
    public List<String> cachedAds;
    public List<String> loadedAds;
    public String ironSourceAppKey;

    /**
     * Creates the instance on first call; later calls return that same object unless instance has
     * been reassigned.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * The caller's list is stored by reference, so later changes to it are seen by hasAds.
     */
    public final void setAds(ArrayList<String> ads) {
        String list = "";
        for (int i = 0; i < ads.size(); i++) {
            // Each pass hands over the running text, the element and a separator that is ", "
            // except at the last index, where it is empty, so no separator trails the final item.
            list = android.support.v4.media.b.c(AppHelpers.builder(list), ads.get(i), (i == ads.size() - 1) ? "" : ", ");
        }
        AppHelpers.log("ListAd: " + list);
        this.ads = ads;
    }

    /**
     * SDK setup only happens when context is an Activity; any other Context just stores the keys.
     * Order matters: bannerKey is assigned before the final preload check reads it. skipPreload
     * true suppresses only that preload step.
     */
    public final void configure(Context context, String appKey, String bannerKey, String interstitialKey,
                                String ironSourceKey, String extraKey, boolean skipPreload, String bannerAdKey,
                                String fbKey, String rewardKey, String nativeKey, String mrecKey,
                                String ironSourceAppKey, String extraKeyA, String extraKeyB, String extraKeyC,
                                String extraKeyD) {
        String keyC;

        this.extraKeyA = extraKeyA;
        this.extraKeyB = extraKeyB;
        this.extraKeyC = extraKeyC;
        this.extraKeyD = extraKeyD;

        if (extraKeyC != null && !extraKeyC.equals("")) {
            SignatureVerifier.getInstance();
            keyC = this.extraKeyC;
        } else {
            keyC = "";
        }

        if (keyC != null && !keyC.equals("") && context instanceof Activity) {
            Activity activity = (Activity) context;
        }
        this.ironSourceAppKey = ironSourceAppKey;
        String ironSourceAppKey2 = ironSourceAppKey;
        if (ironSourceAppKey2 != null && !ironSourceAppKey2.equals("")) {
            SignatureVerifier.getInstance();
        }
        // IronSource starts only when the IronSource app key is non-empty and an Activity is
        // available.
        if (ironSourceAppKey2 != null && !ironSourceAppKey2.equals("") && (context instanceof Activity)) {
            IronSourceBanner.initIronSource((Activity) context, ironSourceAppKey2);
        }
        this.fbKey = fbKey;
        this.nativeKey = nativeKey;
        this.rewardKey = rewardKey;
        this.mrecKey = mrecKey;
        String nativeKey2 = nativeKey;
        if (nativeKey2 != null && !nativeKey2.equals("")) {
            SignatureVerifier.getInstance();
        }
        // The native key, not interstitialKey, is the unit id passed to start the AppLovin
        // interstitial.
        if (nativeKey2 != null && !nativeKey2.equals("") && (context instanceof Activity)) {
            AppLovinAds.initInterstitial((Activity) context, nativeKey2);
        }
        this.bannerAdKey = bannerAdKey;
        String bannerAdKey2;
        if (bannerAdKey != null && !bannerAdKey.equals("")) {
            SignatureVerifier.getInstance();
            bannerAdKey2 = this.bannerAdKey;
        } else {
            bannerAdKey2 = "";
        }
        ActivityChecker.isEmpty(bannerAdKey2);
        this.appKey = appKey;
        this.bannerKey = bannerKey;
        this.interstitialKey = interstitialKey;
        this.ironSourceKey = ironSourceKey;
        this.extraKey = extraKey;
        String ironSourceKey2;
        // A null or empty IronSource key falls back to the default, so AdSingleton creation then
        // depends on that default being non-empty.
        if (ironSourceKey == null || ironSourceKey.equals("")) {
            SignatureVerifier.getInstance();
            ironSourceKey2 = AdUnitIds.DEFAULT_IRONSOURCE_KEY;
        } else {
            SignatureVerifier.getInstance();
            ironSourceKey2 = this.ironSourceKey;
        }
        if (ironSourceKey2 != null && !ironSourceKey2.equals("")) {
            // Created at most once; repeated configure calls keep the existing instance.
            if (AdSingleton.instance == null) {
                AdSingleton.instance = new AdSingleton();
            }
        }
        // Reads the raw bannerKey field, not getBannerKey(), so the AdUnitIds default banner key
        // never counts toward preloading.
        if (!skipPreload && !ActivityChecker.isEmpty(this.bannerKey)) {
            AdDispatcher.preloadInterstitials(context);
        }
    }

    /**
     * Returns the configured app key, or AdUnitIds.DEFAULT_APP_KEY when it is null or ""; before
     * configure runs, the default is returned.
     */
    public final String getAppKey() {
        if (this.appKey == null || this.appKey.equals("")) {
            SignatureVerifier.getInstance();
            return AdUnitIds.DEFAULT_APP_KEY;
        }
        SignatureVerifier.getInstance();
        return this.appKey;
    }

    /**
     * Same fallback rule as getAppKey, using the interstitial default.
     */
    public final String getInterstitialKey() {
        if (this.interstitialKey == null || this.interstitialKey.equals("")) {
            SignatureVerifier.getInstance();
            return AdUnitIds.DEFAULT_INTERSTITIAL_KEY;
        }
        SignatureVerifier.getInstance();
        return this.interstitialKey;
    }

    public final String getBannerKey() {
        if (this.bannerKey == null || this.bannerKey.equals("")) {
            SignatureVerifier.getInstance();
            return AdUnitIds.DEFAULT_BANNER_KEY;
        }
        SignatureVerifier.getInstance();
        return this.bannerKey;
    }

    public final String getNativeKey() {
        if (this.nativeKey == null || this.nativeKey.equals("")) {
            SignatureVerifier.getInstance();
            return AdUnitIds.DEFAULT_NATIVE_KEY;
        }
        SignatureVerifier.getInstance();
        return this.nativeKey;
    }

    public final String getRewardKey() {
        if (this.rewardKey == null || this.rewardKey.equals("")) {
            SignatureVerifier.getInstance();
            return AdUnitIds.DEFAULT_REWARD_KEY;
        }
        SignatureVerifier.getInstance();
        return this.rewardKey;
    }

    /**
     * False before any setAds call, when the list is null, and also for an empty list.
     */
    public final boolean hasAds() {
        return (this.ads != null && this.ads.size() > 0);
    }
}
