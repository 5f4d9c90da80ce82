package androidx.fragment.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class FragmentManagerImpl$5 extends AnimatorListenerAdapter {
    public final ViewGroup a;
    public final View b;
    public final Fragment c;

    public FragmentManagerImpl$5(ViewGroup group, View view, Fragment fragment) {
        this.a = group;
        this.b = view;
        this.c = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.a.endViewTransition(this.b);
        // Removing itself stops this listener from firing again if the same animator is reused.
        animator.removeListener(this);
        if(this.c.I != null && this.c.A) {
            this.c.I.setVisibility(View.GONE);
        }

    }
}
