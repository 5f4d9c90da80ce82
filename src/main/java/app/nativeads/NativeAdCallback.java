package app.nativeads;

import android.view.View;
import android.view.ViewGroup;

import com.bramerel.frame.model.Ads;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Puts the ad that a network delivers into the fragment's slot. When every network fails, the
 * first in-house ad of the fragment's ads file is shown instead (if the fragment shows them and
 * the app ships that file); otherwise the slot stays empty.
 */
public final class NativeAdCallback implements ads.NativeAdCallback {
    public final NativeAdFragment fragment;

    public NativeAdCallback(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdReady(Object obj) {
        if (obj instanceof View && fragment.bannerContainer != null) {
            View adView = (View) obj;
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            fragment.bannerContainer.removeAllViews();
            fragment.bannerContainer.addView(adView);
            fragment.bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailed() {
        if (fragment.getView() == null || fragment.activity == null) {
            return;
        }
        Ads ad = null;
        if (fragment.showMyAd && fragment.adsLink != null) {
            try (Reader reader = new InputStreamReader(fragment.activity.getAssets().open(fragment.adsLink), "UTF-8")) {
                Ads[] list = new Gson().fromJson(reader, Ads[].class);
                if (list != null && list.length > 0) {
                    ad = list[0];
                }
            } catch (Exception e) {
                // No ads file: the slot stays empty.
            }
        }
        if (ad != null) {
            fragment.bindAd(ad);
        } else if (fragment.bannerContainer != null) {
            fragment.bannerContainer.setVisibility(View.GONE);
        }
    }
}
