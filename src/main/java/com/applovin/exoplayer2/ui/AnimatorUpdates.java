package com.applovin.exoplayer2.ui;

import android.animation.ValueAnimator;

import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;

import sweet.selfie.transport.CropActivity;

/**
 * One animator listener class for several screens; mode picks the screen.
 * 1: CalloutDetailsFragment, 2: its AnimationEndListener, the selected callout's text is fitted again
 * (com.applovin.adview.PostedAction cases 18 and 19).
 * 3: CropActivity, the image follows the animated scale about the crop center.
 */
public final class AnimatorUpdates implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int mode;

    public AnimatorUpdates(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 1:
                new com.applovin.adview.PostedAction(target, 18).run();
                break;
            case 2:
                new com.applovin.adview.PostedAction(target, 19).run();
                break;
            case 3: {
                CropActivity activity = (CropActivity) target;
                GestureCropImageView view = activity.gestureCropView;
                float scale = (Float) animator.getAnimatedValue();
                view.postScale(scale / view.getCurrentScale(), view.cropRect.centerX(), view.cropRect.centerY());
                activity.updateResolutionText();
                break;
            }
            default:
                break;
        }
    }
}
