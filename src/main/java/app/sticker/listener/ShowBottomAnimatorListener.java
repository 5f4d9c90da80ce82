/*
 * Once the bottom sticker bar's fade-in ends, makes it VISIBLE and raises it above its siblings so
 * it draws on top. This pairs with the hide listener, and the sticker tool click listener's toggle
 * sets both.
 */
package app.sticker.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class ShowBottomAnimatorListener extends AnimatorListenerAdapter {
    public final StickerFragment fragment;

    public ShowBottomAnimatorListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.fragment.layoutBottomSticker.setVisibility(View.VISIBLE);
        this.fragment.layoutBottomSticker.bringToFront();
    }
}
