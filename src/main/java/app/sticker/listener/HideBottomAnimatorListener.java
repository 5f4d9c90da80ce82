/*
 * Once the bottom sticker bar's fade-out ends, marks it INVISIBLE so it stops drawing and
 * receiving touches but keeps its place in the layout. The sticker tool click listener starts that
 * fade-out.
 */
package app.sticker.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class HideBottomAnimatorListener extends AnimatorListenerAdapter {
    public final StickerFragment fragment;

    public HideBottomAnimatorListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.fragment.layoutBottomSticker.setVisibility(View.INVISIBLE);
    }
}
