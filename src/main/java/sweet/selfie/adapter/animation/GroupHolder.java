package sweet.selfie.adapter.animation;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import reveal.RevealCallback;

/**
 * A plain holder: the container is final and set once at construction.
 */
public final class GroupHolder implements RevealCallback {
    public final ViewGroup container;

    // Only the container layout is kept; the other arguments are unused.
    public GroupHolder(RevealAnimator owner,
                       FragmentActivity activity,
                       ViewGroup containerLayout,
                       int animDuration) {
        this.container = containerLayout;
    }
}
