/*
 * Retries a native ad load through the names in its own adIds list, not AdConfig's. It starts at
 * index 1, so it serves as the listener for a load already made with adIds.get(0). Each failure
 * nests a callback for the next index up to index 3, and a ready ad at any step is passed straight
 * to callback. The container and layoutId are forwarded unchanged to every
 * AdDispatcher.loadNativeAd retry.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;


import java.util.List;

// Falls back through the given network list (up to the fourth) when a native ad fails to load.
public final class NativeChainListener implements NativeAdCallback {
    public final NativeAdCallback callback;
    /**
     * The list is held by reference, and its size is checked again at each failure.
     */
    public final List<String> adIds;
    public final Activity activity;
    public final ViewGroup container;
    public final int layoutId;

    public NativeChainListener(int layoutId, FragmentActivity activity, FrameLayout adLayout,
                               NativeAdCallback callback, List<String> adIds, boolean bannerChain) {
        this.callback = callback;
        this.adIds = adIds;
        this.activity = activity;
        this.container = adLayout;
        this.layoutId = layoutId;
    }

    @Override
    public void onAdFailed() {
        // With adIds ["fb","sa","am"], the retry of "sa" fails at once and "am" is loaded. A
        // failure there finds size 3 not above 3 and reports onAdFailed.
        if (adIds.size() > 1) {
            AdDispatcher.loadNativeAd(activity, adIds.get(1), container, layoutId, new NativeAdCallback() {
                @Override
                public void onAdFailed() {
                    if (adIds.size() > 2) {
                        AdDispatcher.loadNativeAd(activity, adIds.get(2), container, layoutId, new NativeAdCallback() {
                            @Override
                            public void onAdFailed() {
                                if (adIds.size() > 3) {
                                    // The fourth attempt reports straight to callback, so its
                                    // outcome is the final one.
                                    AdDispatcher.loadNativeAd(activity, adIds.get(3), container, layoutId, callback);
                                } else {
                                    if (callback != null) {
                                        callback.onAdFailed();
                                    }
                                }
                            }

                            @Override
                            public void onAdReady(Object object) {
                                if (callback != null) {
                                    callback.onAdReady(object);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                    }
                }

                @Override
                public void onAdReady(Object object) {
                    if (callback != null) {
                        callback.onAdReady(object);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onAdFailed();
            }
        }
    }

    @Override
    public void onAdReady(Object object) {
        if (callback != null) {
            callback.onAdReady(object);
        }
    }
}
