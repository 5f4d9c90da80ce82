/*
 * Routes ad requests to one of several networks by a short network name, and sets the ad
 * configuration up from saved preferences. initAds copies stored unit ids and a show interval into
 * static fields of AdUnitIds, AdManager, AppLovinAds and IronSourceBanner. It also fills the
 * AdConfig lists, starts the AppLovin SDK and preloads an interstitial. The other methods read
 * those stored values. The load and show methods switch on the name and answer through the given
 * callback, often at once for names that start no request. The chain methods try AdConfig's
 * ordered name list, and on failure the chain listener classes move to the next name.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.sweet.camera.selfie.R;

import app.ads.RemoteConfigHelper;
import app.security.SignatureVerifier;
import util.ActivityChecker;
import p3.AdPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdDispatcher {
    
    /**
     * Reads each setting from preferences and stores it in static state. A unit id replaces the
     * current value only when the stored string is non-empty, so a missing key keeps whatever
     * AdUnitIds already held.
     */
    public static void initAds(final Context context, final String prefsName) {
        // This is set before any read because the per_inner lookup below opens the preferences
        // file under this name directly.
        AdPreferences.prefsName = prefsName;
        String admobBannerId = AdPreferences.getString(context, "am_ba");
        if (!ActivityChecker.isEmpty(admobBannerId)) {
            AdUnitIds.admobBanner = admobBannerId;
        }
        String admobInterId = AdPreferences.getString(context, "am_in");
        if (!ActivityChecker.isEmpty(admobInterId)) {
            AdUnitIds.admobInterstitial = admobInterId;
        }
        String admobHomeInterId = AdPreferences.getString(context, "am_home_in");
        if (!ActivityChecker.isEmpty(admobHomeInterId)) {
            AdUnitIds.admobHomeInterstitial = admobHomeInterId;
        }
        String admobNativeId = AdPreferences.getString(context, "am_na");
        if (!ActivityChecker.isEmpty(admobNativeId)) {
            AdUnitIds.admobNative = admobNativeId;
        }
        String admobVideoId = AdPreferences.getString(context, "am_vi");
        if (!ActivityChecker.isEmpty(admobVideoId)) {
            AdUnitIds.admobVideo = admobVideoId;
        }
        String admobAppOpenId = AdPreferences.getString(context, "am_oa");
        if (!ActivityChecker.isEmpty(admobAppOpenId)) {
        }
        String facebookBannerId = AdPreferences.getString(context, "fb_ba");
        if (!ActivityChecker.isEmpty(facebookBannerId)) {
        }
        String facebookRectId = AdPreferences.getString(context, "fb_re");
        if (!ActivityChecker.isEmpty(facebookRectId)) {
        }
        String facebookInterId = AdPreferences.getString(context, "fb_in");
        if (!ActivityChecker.isEmpty(facebookInterId)) {
        }
        String facebookHomeInterId = AdPreferences.getString(context, "fb_home_in");
        if (!ActivityChecker.isEmpty(facebookHomeInterId)) {
        }
        String facebookNativeId = AdPreferences.getString(context, "fb_na");
        if (!ActivityChecker.isEmpty(facebookNativeId)) {
        }
        String facebookVideoId = AdPreferences.getString(context, "fb_vi");
        if (!ActivityChecker.isEmpty(facebookVideoId)) {
        }
        String startAppId = AdPreferences.getString(context, "sa_id");
        if (!ActivityChecker.isEmpty(startAppId)) {
        }
        // getLong falls back to 0 when the key is absent, and only a positive value is applied, so
        // zero or a negative value keeps the current intervals.
        long intervalInner = context.getSharedPreferences(AdPreferences.prefsName, Context.MODE_PRIVATE).getLong("per_inner", 0);
        if (intervalInner > 0) {
            AdManager.intervalMillis = intervalInner;
            // The same value becomes the minimum gap between shows for AppLovin and IronSource:
            // showInterstitial skips a show unless now minus lastShowTime exceeds lastLoadTime.
            // With per_inner 30000 and a show at 100000, a call at 120000 gives 20000, which is
            // not above 30000, so the listener gets onAdClosed and nothing is shown.
            AppLovinAds.lastLoadTime = intervalInner;
            IronSourceBanner.lastLoadTime = intervalInner;
        }
        String applovinBannerId = AdPreferences.getString(context, "al_ba");
        if (!ActivityChecker.isEmpty(applovinBannerId)) {
            AdUnitIds.applovinBanner = applovinBannerId;
        }
        String applovinRewardId = AdPreferences.getString(context, "al_re");
        if (!ActivityChecker.isEmpty(applovinRewardId)) {
            AdUnitIds.applovinReward = applovinRewardId;
        }
        String applovinInterId = AdPreferences.getString(context, "al_in");
        if (!ActivityChecker.isEmpty(applovinInterId)) {
            AdUnitIds.applovinInterstitial = applovinInterId;
        }
        String applovinVideoId = AdPreferences.getString(context, "al_vi");
        if (!ActivityChecker.isEmpty(applovinVideoId)) {
        }
        String applovinNativeId = AdPreferences.getString(context, "al_na");
        if (!ActivityChecker.isEmpty(applovinNativeId)) {
            AdUnitIds.applovinNative = applovinNativeId;
        }
        String ironsourceId = AdPreferences.getString(context, "is_id");
        if (!ActivityChecker.isEmpty(ironsourceId)) {
            AdUnitIds.isId = ironsourceId;
        }
        String mopubBannerId = AdPreferences.getString(context, "mp_ba");
        if (!ActivityChecker.isEmpty(mopubBannerId)) {
        }
        String mopubRewardId = AdPreferences.getString(context, "mp_re");
        if (!ActivityChecker.isEmpty(mopubRewardId)) {
        }
        String mopubInterId = AdPreferences.getString(context, "mp_in");
        if (!ActivityChecker.isEmpty(mopubInterId)) {
        }
        String mopubVideoId = AdPreferences.getString(context, "mp_vi");
        if (!ActivityChecker.isEmpty(mopubVideoId)) {
        }
        String mopubNativeId = AdPreferences.getString(context, "mp_na");
        if (!ActivityChecker.isEmpty(mopubNativeId)) {
        }
        // ad_type_list is a JSON array of network names such as ["am","al"]. The chain methods
        // below try AdConfig.ads by index from 0, so order sets priority.
        String adTypeList = AdPreferences.getString(context, "ad_type_list");
        if (!ActivityChecker.isEmpty(adTypeList)) {
            try {
                JSONArray jsonArray = new JSONArray(adTypeList);
                ArrayList<String> typeList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    typeList.add(jsonArray.optString(i));
                }
                AdConfig.getInstance().setAds(typeList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String adVideoList = AdPreferences.getString(context, "ad_reward_type_list");
        if (!ActivityChecker.isEmpty(adVideoList)) {
            try {
                // This is the same parse through parseStringArray, and cachedAds is replaced only
                // when parsing succeeds.
                ArrayList<String> videoList = parseStringArray(adVideoList);
                AdConfig.getInstance().cachedAds = videoList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // nation_allow goes to pendingAds and nation_forbid to loadedAds. Each field is replaced
        // only on a successful parse.
        String nationAllow = AdPreferences.getString(context, "nation_allow");
        if (!ActivityChecker.isEmpty(nationAllow)) {
            try {
                ArrayList<String> allowList = parseStringArray(nationAllow);
                AdConfig.getInstance().pendingAds = allowList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String nationForbid = AdPreferences.getString(context, "nation_forbid");
        if (!ActivityChecker.isEmpty(nationForbid)) {
            try {
                ArrayList<String> forbidList = parseStringArray(nationForbid);
                AdConfig.getInstance().loadedAds = forbidList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // app_id is handed over even when empty, unlike the unit ids above.
        String ids = AdPreferences.getString(context, "app_id");
        RemoteConfigHelper.updateAppId(context, ids);
        new Thread(new com.applovin.adview.PostedAction(context, 13)).start();
        // The mediation provider is set before initializeSdk, as the AppLovin SDK expects it ahead
        // of initialization.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new androidx.core.view.AppLovinCallbacks(13));

        // This runs after the ads list and keys are in place, since preloadInterstitials reads
        // AdConfig.ads and the "am" branch reads AdConfig's keys.
        preloadInterstitials(context);
        SignatureVerifier.getInstance().computeSignatureHash(context);
    }

    /**
     * Only "am" starts a load, through AdManager, and when its callback fires is up to AdManager.
     * "al", "is" and "mp" report onAdLoaded at once without loading anything. null, "sa", "fb" and
     * unknown names report onAdFailed at once, which lets preloadInterstitials move on to the next
     * name. Every branch except "am" checks for a null listener itself.
     */
    public static void loadInterstitial(final Context context, String adName, AdCallback listener) {
        if (adName == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("sa")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("am")) {
            String interId = AdConfig.getInstance().getInterstitialKey();
            AdManager.loadInterstitial(context, interId, listener);
            // A second unit, taken from getBannerKey, is preloaded with no listener alongside the
            // interstitial key.
            AdManager.preloadInterstitial(context, AdConfig.getInstance().getBannerKey());
        } else if (adName.equals("fb")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("al")) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (adName.equals("is")) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (adName.equals("mp")) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /**
     * keepSpace true wins over every name: the container is hidden and onAdLoaded is reported
     * without any request. Otherwise the name picks the network, and null, "sa", "fb" and unknown
     * names fail at once. For "al", gravity 2 chooses the reward key and size code 2; any other
     * gravity chooses the banner key and code 1.
     */
    public static void loadBanner(int gravity, Activity activity, ViewGroup containerView, BannerCallback listener,
                                  String adName, boolean keepSpace) {
        if (keepSpace) {
            containerView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (adName == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("am")) {
            AdManager.showBanner(gravity, activity, containerView, listener, AdConfig.getInstance().getAppKey(), keepSpace);
        } else if (adName.equals("sa")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("fb")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("al")) {
            if (gravity == 2) {
                String rewardKey = AdConfig.getInstance().getRewardKey();
                AppLovinAds.showBanner(activity, containerView, 2, rewardKey, listener);
            } else {
                // fbKey is the AppLovin banner key here. When it is null or empty,
                // AdUnitIds.applovinBanner is used, as set by initAds or its default.
                String bannerId = AdConfig.getInstance().fbKey;
                if (bannerId == null || bannerId.equals("")) {
                    SignatureVerifier.getInstance();
                    String defaultBannerId = AdUnitIds.applovinBanner;
                    AppLovinAds.showBanner(activity, containerView, 1, defaultBannerId, listener);
                } else {
                    SignatureVerifier.getInstance();
                    AppLovinAds.showBanner(activity, containerView, 1, bannerId, listener);
                }
            }
        } else if (adName.equals("is")) {
            // When ActivityChecker.isAlive reports false, no banner is created. The container is
            // hidden so no blank space stays, and the caller is told the load failed.
            if (!ActivityChecker.isAlive(activity)) {
                if (containerView != null) {
                    containerView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAdFailed();
                }
            } else {
                // The banner recorded under the previous bannerType is destroyed before the new
                // load. The activity's hashCode, the container and the gravity are recorded
                // afterwards so that a later call can destroy this one in turn.
                IronSourceBanner.destroyBanner(IronSourceBanner.bannerType);
                IronSourceBanner.loadBanner(activity, containerView, gravity, listener);
                IronSourceBanner.bannerType = activity.hashCode();
                IronSourceBanner.bannerContainer = containerView;
                IronSourceBanner.bannerGravity = gravity;
            }
        } else if (adName.equals("mp")) {
            String bannerId;
            if (gravity == 2) {
                bannerId = AdConfig.getInstance().extraKeyB;
                if (bannerId != null && !bannerId.equals("")) {
                    SignatureVerifier.getInstance();
                } else {
                    SignatureVerifier.getInstance();
                }
            } else {
                bannerId = AdConfig.getInstance().extraKeyA;
                if (bannerId != null && !bannerId.equals("")) {
                    SignatureVerifier.getInstance();
                } else {
                    SignatureVerifier.getInstance();
                }
            }
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /**
     * Unlike the load methods, null, "sa", "fb", unknown names and keepSpace true all report
     * onAdClosed, not onAdFailed, so a chain listener treats them as finished rather than trying
     * the next entry. With ads ["fb","al"], the "fb" step closes and "al" is never tried.
     * resetInter matters only for "am", where it picks AdManager's preloaded ad over the regular
     * one.
     */
    public static void showInterstitial(final Activity activity, boolean keepSpace, String adName,
                                        boolean resetInter, InterstitialCallback listener) {
        if (keepSpace) {
            if (listener != null) {
                listener.onAdClosed();
            }
        } else if (adName == null) {
            if (listener != null) {
                listener.onAdClosed();
            }
        } else if (adName.equals("sa")) {
            if (listener != null) {
                listener.onAdClosed();
            }
        } else if (adName.equals("am")) {
            if (resetInter) {
                AdManager.showInterstitial(activity, listener, keepSpace, AdManager.preloadedInterstitialAd, true);
            } else {
                AdManager.showInterstitial(activity, listener, keepSpace, AdManager.interstitialAd, false);
            }
        } else if (adName.equals("fb")) {
            if (listener != null) {
                listener.onAdClosed();
            }
        } else if (adName.equals("al")) {
            // The AppLovin interstitial takes its unit id from getNativeKey. An empty key fails
            // without touching the SDK.
            String id = AdConfig.getInstance().getNativeKey();
            kotlin.reflect.AppHelpers.log("Applovin show interstitial id: " + id);
            if (ActivityChecker.isEmpty(id)) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            } else {
                MaxInterstitialAd appLovinInterstitialAd = AppLovinAds.interstitialAd;
                // With no ad object yet, this call only creates one through initInterstitial and
                // reports failure. Showing is left to a later call, once the ad is ready.
                if (appLovinInterstitialAd == null) {
                    AppLovinAds.initInterstitial(activity, id);
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                } else {
                    // The listener is replaced on each call so that the shared static ad reports
                    // to this caller, not an earlier one.
                    appLovinInterstitialAd.setListener(new InterstitialListener(listener));
                    long currentTime = System.currentTimeMillis();
                    // A show inside the interval reports onAdClosed, so the caller carries on as
                    // if an ad had been dismissed.
                    if (currentTime - AppLovinAds.lastShowTime > AppLovinAds.lastLoadTime) {
                        if (AppLovinAds.interstitialAd.isReady()) {
                            AppLovinAds.interstitialAd.showAd();
                            // lastShowTime is taken after showAd, so the interval restarts from
                            // the moment of showing.
                            AppLovinAds.lastShowTime = System.currentTimeMillis();
                        } else {
                            if (listener != null) {
                                listener.onAdFailed();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                }
            }
        } else if (adName.equals("is")) {
            // IronSource uses the same interval gate, with its own lastShowTime and the
            // lastLoadTime value set by initAds.
            if (ActivityChecker.isAlive(activity)) {
                // The listener is set before the show so the show's callbacks reach this caller.
                IronSource.setLevelPlayInterstitialListener(new IronSourceInterstitialListener(listener));
                long currentTime = System.currentTimeMillis();
                if (currentTime - IronSourceBanner.lastShowTime > IronSourceBanner.lastLoadTime) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                        IronSourceBanner.lastShowTime = System.currentTimeMillis();
                    } else {
                        // A not-ready interstitial starts a new load for a later call, while this
                        // call reports failure.
                        IronSource.loadInterstitial();
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        } else if (adName.equals("mp")) {
            // MoPub shows nothing and does not call the listener
        } else {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    /**
     * Results come back as onAdReady with a view or ad object, or as onAdFailed. For "am" and
     * "al", the unit id comes from an AdConfig field and falls back to an AdUnitIds value when
     * that field is null or empty. If both are empty, the request switches to a rectangle format
     * under a different key.
     */
    public static void loadNativeAd(final Activity activity, String adName, final ViewGroup containerView, int layoutId,
                                    NativeAdCallback listener) {
        if (adName == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("am")) {
            String nativeId = AdConfig.getInstance().extraKey;
            if (nativeId == null || nativeId.equals("")) {
                SignatureVerifier.getInstance();
                nativeId = AdUnitIds.admobNative;
            } else {
                SignatureVerifier.getInstance();
            }

            // With no native id, a medium-rectangle AdView under getAppKey is handed over instead.
            // The view gets its unit id and size here, but this method makes no ad request for it.
            if (ActivityChecker.isEmpty(nativeId)) {
                String mrecId = AdConfig.getInstance().getAppKey();
                if (ActivityChecker.isEmpty(mrecId)) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                } else {
                    kotlin.reflect.AppHelpers.log("Admob native rectangle id: " + mrecId);
                    AdView adView = new AdView(activity);
                    adView.setAdUnitId(mrecId);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    if (listener != null) {
                        listener.onAdReady(adView);
                    }
                }
            } else {
                kotlin.reflect.AppHelpers.log("Admob native id: " + nativeId);
                // Loaded native ads go to MergedListener and load errors go to
                // NativeAdErrorListener, and both are given the caller's listener.
                AdLoader adLoader = new AdLoader.Builder(activity, nativeId)
                        .forNativeAd(new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(activity, 2, listener))
                        .withAdListener(new NativeAdErrorListener(listener)).build();
                // The request is a default AdRequest with no extra targeting.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else if (adName.equals("sa")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("fb")) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else if (adName.equals("al")) {
            String mrecKey = AdConfig.getInstance().mrecKey;
            if (mrecKey == null || mrecKey.equals("")) {
                SignatureVerifier.getInstance();
                mrecKey = AdUnitIds.applovinNative;
            } else {
                SignatureVerifier.getInstance();
            }

            // With no native key at all, AppLovinAds.showRectangleView serves the reward key as a
            // rectangle instead.
            if (ActivityChecker.isEmpty(mrecKey)) {
                String rewardKey = AdConfig.getInstance().getRewardKey();
                AppLovinAds.showRectangleView(activity, rewardKey, listener);
            } else {
                kotlin.reflect.AppHelpers.log("Applovin getNativeView id: " + mrecKey);
                // The loader is created once with the first key seen and reused afterwards, so a
                // later call with another key still loads under the first unit. Its revenue
                // listener is set only at creation.
                if (AppLovinAds.nativeAdLoader == null) {
                    AppLovinAds.nativeAdLoader = new MaxNativeAdLoader(mrecKey, activity);
                    AppLovinAds.nativeAdLoader.setRevenueListener(new androidx.core.view.AppLovinCallbacks(14));
                }
                // The native listener is swapped on each call, so a load's result goes to the most
                // recent caller.
                AppLovinAds.nativeAdLoader.setNativeAdListener(new NativeAdListener(listener, activity));
                // The binder maps view ids in the layoutId layout to the title, body, advertiser,
                // icon, media, options and call-to-action parts of the ad.
                MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutId)
                        .setTitleTextViewId(R.id.ad_headline)
                        .setBodyTextViewId(R.id.ad_body)
                        .setAdvertiserTextViewId(R.id.ad_sponsor)
                        .setIconImageViewId(R.id.ad_app_icon)
                        .setMediaContentViewGroupId(R.id.media_view_container)
                        .setOptionsContentViewGroupId(R.id.ad_options_view)
                        .setCallToActionButtonId(R.id.ad_call_to_action)
                        .build();
                MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
                // loadAd fills nativeAdView when an ad arrives, and the outcome is reported
                // through NativeAdListener.
                AppLovinAds.nativeAdLoader.loadAd(nativeAdView);
            }
        } else if (adName.equals("is")) {
            if (!ActivityChecker.isAlive(activity)) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            } else {
                // Any earlier IronSource banner is destroyed first, because the rectangle is
                // stored in the same static bannerLayout field.
                IronSourceBanner.destroyBanner(IronSourceBanner.bannerType);
                IronSourceBanner.bannerLayout = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
                IronSourceBanner.bannerLayout.setLevelPlayBannerListener(new IronSourceBannerListener(listener));
                kotlin.reflect.AppHelpers.log("IronSource NATIVE loadBanner");
                // The layout is handed over as ready right after creation, before any ad has
                // loaded. Later load events go to IronSourceBannerListener.
                if (listener != null) {
                    listener.onAdReady(IronSourceBanner.bannerLayout);
                }
                IronSourceBanner.bannerType = activity.hashCode();
                IronSourceBanner.bannerContainer = containerView;
                IronSourceBanner.bannerGravity = 2;
            }
        } else if (adName.equals("mp")) {
            String nativeId = AdConfig.getInstance().extraKeyD;
            if (nativeId != null && !nativeId.equals("")) {
                SignatureVerifier.getInstance();
            } else {
                SignatureVerifier.getInstance();
            }
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /**
     * Walks AdConfig.ads from the first entry and moves to the next only when loadInterstitial
     * reports onAdFailed. It stops after the fourth, so later names are never tried. With ads
     * ["fb","sa","al"], "fb" and "sa" fail at once and "al" reports loaded, which ends the walk.
     * When hasAds is false, only "am" is loaded, with no listener.
     */
    public static void preloadInterstitials(final Context context) {
        if (AdConfig.getInstance().hasAds()) {
            loadInterstitial(context, AdConfig.getInstance().ads.get(0), new AdCallback() {
                @Override
                public void onAdFailed() {
                    if (AdConfig.getInstance().ads.size() > 1) {
                        loadInterstitial(context, AdConfig.getInstance().ads.get(1), new AdCallback() {
                            @Override
                            public void onAdFailed() {
                                if (AdConfig.getInstance().ads.size() > 2) {
                                    loadInterstitial(context, AdConfig.getInstance().ads.get(2), new AdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            if (AdConfig.getInstance().ads.size() > 3) {
                                                // The fourth attempt has no listener, so its outcome
                                                // ends the chain.
                                                loadInterstitial(context, AdConfig.getInstance().ads.get(3), null);
                                            }
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } else {
            loadInterstitial(context, "am", null);
        }
    }

    /**
     * closeCallback.onClick runs when the chain finishes. InterstitialShowChain handles entries
     * after the first, and the fourth entry's result goes to InterstitialCloseChain, which treats
     * a failure and a close alike. Without an ads list, only "am" is shown, reporting straight to
     * the close chain.
     */
    public static void showInterstitialChain(final Activity activity, final ClickCallback closeCallback) {
        InterstitialCloseChain listener = new InterstitialCloseChain(closeCallback);
        if (AdConfig.getInstance().hasAds()) {
            InterstitialShowChain chainListener = new InterstitialShowChain(closeCallback, activity, listener);
            AdDispatcher.showInterstitial(activity, false, AdConfig.getInstance().ads.get(0), false, chainListener);
        } else {
            AdDispatcher.showInterstitial(activity, false, "am", false, listener);
        }
    }

    /**
     * requestType is passed as the gravity of every attempt. The first entry of AdConfig.ads is
     * tried here, and BannerChainListener tries the next three on failure. Without a list, only
     * "am" is loaded, with no listener.
     */
    public static void loadBannerChain(Activity activity, ViewGroup containerView, int requestType) {
        if (AdConfig.getInstance().hasAds()) {
            BannerCallback chainListener = new BannerChainListener(requestType, activity, containerView);
            AdDispatcher.loadBanner(requestType, activity, containerView, chainListener, AdConfig.getInstance().ads.get(0), false);
        } else {
            AdDispatcher.loadBanner(requestType, activity, containerView, null, "am", false);
        }
    }

    /**
     * Converts JSON array text into a list of its elements as strings, in order; "[]" gives an
     * empty list. Text that is not a JSON array throws JSONException to the caller, and initAds
     * catches it.
     */
    public static ArrayList<String> parseStringArray(String results) throws JSONException {
        JSONArray jsonArray = new JSONArray(results);
        ArrayList<String> videoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            videoList.add(jsonArray.optString(i));
        }
        return videoList;
    }
}
