/*
 * Maps seek bar progress from user drags onto the main BlurView's motion angle. The upper bound is
 * half of the view's current motion distance.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class MotionAngleListener extends SeekBarListener {
    public final EffectFragment fragment;

    public MotionAngleListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        if (fromUser) {
            EffectFragment fragment = this.fragment;
            BlurView blurView = fragment.mainEffectView;
            // The bound is read on every change, so it follows the current distance; for example,
            // a distance of 100 gives an upper bound of 50. getDistanceMotion is cast to float
            // before halving, so an odd distance keeps its half.
            float scaledFadeFocal = fragment.scaleProgress(progress, 0.0F, (float) blurView.getDistanceMotion() / 2.0F);
            blurView.setAngleMotion(scaledFadeFocal);
        }
    }
}
