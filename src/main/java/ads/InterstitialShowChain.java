/*
 * Continues AdDispatcher.showInterstitialChain after the first entry of AdConfig.ads fails to
 * show, trying entries one to three in turn. Each failure creates a nested callback for the next
 * index. A close at any step, or running out of entries, calls closeCallback.onClick. The fourth
 * entry reports to nextCallback, the InterstitialCloseChain, which calls the same callback on
 * failure or close.
 */
package ads;

import android.app.Activity;

import java.util.List;

// Falls back to the next configured network (up to the fourth) when an interstitial cannot be shown.
public final class InterstitialShowChain implements InterstitialCallback {
    public final ClickCallback closeCallback;
    public final InterstitialCallback nextCallback;
    public final Activity activity;
    /**
     * Both flags are fixed at false, so each retry passes keepSpace false and resetInter false. An
     * "am" retry therefore shows AdManager.interstitialAd, not the preloaded one.
     */
    public final boolean skipShow = false;
    public final boolean useAltUnit = false;

    public InterstitialShowChain(ClickCallback closeCallback, Activity activity, InterstitialCloseChain nextCallback) {
        this.closeCallback = closeCallback;
        this.activity = activity;
        this.nextCallback = nextCallback;
    }

    @Override
    public void onAdFailed() {
        List<String> adsList = AdConfig.getInstance().ads;
        // With ads ["al","is"], a not-ready "al" fails and size 2 allows index 1. A failure there
        // finds size 2 not above 2, so closeCallback is called.
        if (adsList.size() > 1) {
            InterstitialCallback interstitialChain = new InterstitialCallback() {
                @Override
                public void onAdFailed() {
                    if (AdConfig.getInstance().ads.size() > 2) {
                        InterstitialCallback interstitialChain2 = new InterstitialCallback() {
                            @Override
                            public void onAdFailed() {
                                if (AdConfig.getInstance().ads.size() > 3) {
                                    AdDispatcher.showInterstitial(activity, skipShow, AdConfig.getInstance().ads.get(3), useAltUnit, nextCallback);
                                } else {
                                    if (closeCallback != null) {
                                        closeCallback.onClick();
                                    }
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (closeCallback != null) {
                                    closeCallback.onClick();
                                }
                            }
                        };
                        AdDispatcher.showInterstitial(activity, skipShow, AdConfig.getInstance().ads.get(2), useAltUnit, interstitialChain2);
                    } else {
                        if (closeCallback != null) {
                            closeCallback.onClick();
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    if (closeCallback != null) {
                        closeCallback.onClick();
                    }
                }
            };
            AdDispatcher.showInterstitial(activity, skipShow, AdConfig.getInstance().ads.get(1), useAltUnit, interstitialChain);
        } else {
            if (closeCallback != null) {
                closeCallback.onClick();
            }
        }
    }

    /**
     * A close from any network ends the chain, including the immediate close for "sa", "fb",
     * unknown names or a show skipped by the interval gate.
     */
    @Override
    public void onAdClosed() {
        if (closeCallback != null) {
            closeCallback.onClick();
        }
    }
}
