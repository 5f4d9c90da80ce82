/*
 * Hooks each child added to the sticker container with a touch-up callback built from this
 * listener and code 10. Every child must be a StickerItem, or the cast throws ClassCastException.
 * Removing a child does nothing.
 */
package app.sticker.listener;

import android.view.View;
import android.view.ViewGroup;

import sticker.StickerItem;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class StickerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final StickerFragment fragment;

    public StickerHierarchyListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ((StickerItem) child).setOnDecorateViewTouchUp(new com.applovin.impl.sdk.ad.MergedCallbacks(this, 10));
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
