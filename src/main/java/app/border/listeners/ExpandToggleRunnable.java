/*
 * Rotates an expand toggle button over 500 ms at a constant rate. It ends at 0 degrees when the
 * button is checked and at 180 degrees when it is not. The animation starts from the button's
 * current rotation, so repeated runs turn it back and forth between the two angles.
 */
package app.border.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import sweet.selfie.transport.animator.settings.ExpandToggleButton;

public final class ExpandToggleRunnable implements Runnable {

    public final ExpandToggleButton button;

    public ExpandToggleRunnable(ExpandToggleButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // The target depends on the checked state at the moment run executes, not at the moment
        // the runnable was created.
        boolean checked = this.button.isChecked();
        float targetRotation = (checked ? 0.0f : 180.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.button, "rotation", this.button.getRotation(), targetRotation));
        animatorSet.setDuration(500L);
        LinearInterpolator interpolator = new LinearInterpolator();
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }
}
