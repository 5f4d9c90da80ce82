/*
 * Animator end handler that ends the container's pending view transition, clears the fragment's
 * l().b slot, and calls f0 only when o() returned an animator and the view is no longer a child of
 * the container.
 */
package androidx.fragment.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class FragmentManagerImpl$4 extends AnimatorListenerAdapter {
    public final FragmentManagerImpl d;
    public final ViewGroup a;
    public final View b;
    public final Fragment c;

    public FragmentManagerImpl$4(FragmentManagerImpl impl, ViewGroup group, View view, Fragment fragment) {
        this.d = impl;
        this.a = group;
        this.b = view;
        this.c = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.a.endViewTransition(this.b);
        Animator animator2 = this.c.o();
        this.c.l().b = null;
        // indexOfChild returns -1 once the view has been removed from the container.
        if(animator2 != null && this.a.indexOfChild(this.b) < 0) {
            this.d.f0(this.c, this.c.M == null ? 0 : this.c.M.c, 0, 0, false);
        }
    }
}
