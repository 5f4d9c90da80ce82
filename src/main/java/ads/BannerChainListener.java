/*
 * Retries a failed banner load with the next names in AdConfig.ads, covering entries one to three
 * after the first attempt made by AdDispatcher.loadBannerChain. Each failure builds a nested
 * callback for the next index, and the list size is read again at each step. The activity,
 * container and request type are kept so every retry loads into the same place.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// Falls back to the next configured network (up to the fourth) when a banner fails to load.
public final class BannerChainListener implements BannerCallback {
    public final Activity activity;
    public final ViewGroup container;
    public final BannerCallback nextListener = null;
    /**
     * This is fixed at false, so each retry passes keepSpace false and loadBanner really asks the
     * network instead of hiding the container.
     */
    public final boolean hideContainer = false;
    /**
     * This is used as the gravity of each retry, the same as in the first attempt.
     */
    public final int requestType;

    public BannerChainListener(int requestType, Activity activity, ViewGroup container) {
        this.container = container;
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onAdFailed() {
        List<String> adsList = AdConfig.getInstance().ads;
        // With ads ["sa","al"], "sa" fails at once and size 2 allows index 1. If "al" also fails,
        // size 2 does not allow index 2 and the chain stops.
        if (adsList.size() > 1) {
            // A failed branch such as "is" with a dead activity hides the container, so it is made
            // visible again before the next network tries to fill it.
            container.setVisibility(View.VISIBLE);

            BannerCallback bannerChain = new BannerCallback() {
                @Override
                public void onAdFailed() {
                    if (AdConfig.getInstance().ads.size() > 2) {
                        container.setVisibility(View.VISIBLE);
                        BannerCallback bannerChain2 = new BannerCallback() {
                            @Override
                            public void onAdFailed() {
                                if (AdConfig.getInstance().ads.size() > 3) {
                                    container.setVisibility(View.VISIBLE);
                                    AdDispatcher.loadBanner(requestType, activity, container, nextListener,
                                            AdConfig.getInstance().ads.get(3), hideContainer);
                                } else {
                                    if (nextListener != null) {
                                        nextListener.onAdFailed();
                                    }
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                if (nextListener != null) {
                                    nextListener.onAdLoaded();
                                }
                            }
                        };
                        AdDispatcher.loadBanner(requestType, activity, container, bannerChain2,
                                AdConfig.getInstance().ads.get(2), hideContainer);
                    } else {
                        if (nextListener != null) {
                            nextListener.onAdFailed();
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (nextListener != null) {
                        nextListener.onAdLoaded();
                    }
                }
            };
            AdDispatcher.loadBanner(requestType, activity, container, bannerChain,
                    AdConfig.getInstance().ads.get(1), hideContainer);
        } else {
            if (nextListener != null) {
                nextListener.onAdFailed();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (nextListener != null) {
            nextListener.onAdLoaded();
        }
    }
}
