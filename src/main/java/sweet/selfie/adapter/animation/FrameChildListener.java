package sweet.selfie.adapter.animation;

import android.view.View;
import android.view.ViewGroup;

import sticker.StickerView;

/**
 * Every added child is cast to StickerView, so adding any other view type throws
 * ClassCastException.
 */
public final class FrameChildListener implements ViewGroup.OnHierarchyChangeListener {
    public final FrameFragment fragment;

    public FrameChildListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ((StickerView) child).setTextAndStickerViewSelectedListener(new com.applovin.impl.sdk.ad.MergedCallbacks(this, 5));
    }
}
