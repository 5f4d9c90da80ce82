/*
 * Starts a second animation when the animator it is attached to finishes: 200 ms, from 0 to 20,
 * with updates going to an AnimatorUpdates built from this listener. FontChangeListener attaches
 * it to the font-change animation, so the two animations run back to back.
 */
package app.selfie.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.applovin.exoplayer2.ui.AnimatorUpdates;

import sweet.selfie.home.CalloutDetailsFragment;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final CalloutDetailsFragment animationOwner;

    public AnimationEndListener(CalloutDetailsFragment calloutDetailsFragment) {
        this.animationOwner = calloutDetailsFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 20.0f);
        ofFloat.setDuration(200L);
        ofFloat.addUpdateListener(new AnimatorUpdates(this, 2));
        ofFloat.start();
    }
}
