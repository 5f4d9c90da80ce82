/*
 * Creates and loads IronSource banners, initializes the IronSource SDK, and tears down the current
 * banner. bannerLayout holds one live banner: loadBanner replaces it and destroyBanner hands it to
 * the SDK and clears it. cachedModels is created by initIronSource. When a banner is destroyed it
 * stores an IronModel of bannerContainer and bannerGravity under the banner type, so nothing is
 * recorded before init or while bannerContainer is null.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.bramerel.frame.model.IronModel;

import java.util.HashMap;

import kotlin.reflect.AppHelpers;
import util.ActivityChecker;

public final class IronSourceBanner {
    public static IronSourceBannerLayout bannerLayout;

    public static long lastShowTime = 0L;


    public static int bannerType = 0;
    public static ViewGroup bannerContainer = null;
    public static long lastLoadTime = 0L;

    public static HashMap<Integer, IronModel> cachedModels = null;
    public static int bannerGravity = 0;

    public static void loadBanner(Activity activity, ViewGroup holder, int gravity, final BannerCallback callback) {
        // gravity picks the size: 2 gives RECTANGLE, 3 or 4 give SMART, and any other value gives
        // BANNER, e.g. gravity 0 yields a standard banner.
        bannerLayout = IronSource.createBanner(activity, (gravity == 2) ? ISBannerSize.RECTANGLE :  ((gravity == 3 || gravity == 4) ? ISBannerSize.SMART : ISBannerSize.BANNER));
        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public final void onAdLoaded(AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public final void onAdLoadFailed(IronSourceError adError) {
                AppHelpers.log("IronSource banner failed: " + adError.getErrorMessage());
                // The holder change is posted to the UI thread, since Android views may only be
                // touched there.
                activity.runOnUiThread(new com.applovin.adview.PostedAction(holder, 14));
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public final void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public final void onAdLeftApplication(AdInfo adInfo) {
            }

            @Override
            public final void onAdScreenPresented(AdInfo adInfo) {
            }

            @Override
            public final void onAdScreenDismissed(AdInfo adInfo) {
            }
        });

        // With a null holder the layout is still created and its listener set, but nothing is
        // attached or loaded.
        if (holder != null) {
            holder.addView(bannerLayout);
            IronSource.loadBanner(bannerLayout);
        }
    }

    public static void initIronSource(Activity activity, String keyAds) {
        if (ActivityChecker.isEmpty(keyAds)){
            return;
        }
        AppHelpers.log("IronSource init id: " + keyAds);

        // Each init starts a fresh, empty cache and drops any models recorded earlier.
        cachedModels = new HashMap<>();
        // Registers interstitial, rewarded video and banner units in one init, then starts loading
        // an interstitial at once.
        IronSource.init(activity, keyAds, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        IronSource.loadInterstitial();
    }

    /**
     * Does nothing when no banner exists. A bannerType of 0 records no model, and this parameter
     * hides the static field of the same name.
     */
    public static void destroyBanner(int bannerType) {
        if (bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            bannerLayout = null;

            if (bannerType != 0 && cachedModels != null && bannerContainer != null) {
                cachedModels.put(bannerType, new IronModel(bannerContainer, bannerGravity));
            }
        }
    }
}
