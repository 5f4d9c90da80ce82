/*
 * Listens for the end of a view Animation on a fragment and, once it ends, queues work on the
 * container that makes the fragment manager run f0 for that fragment again.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

class FragmentManagerImpl$3 implements Animation.AnimationListener {
    public final FragmentManagerImpl c;
    public final ViewGroup a;
    public final Fragment b;

    public FragmentManagerImpl$3(FragmentManagerImpl impl, ViewGroup group, Fragment fragment) {
        this.c = impl;
        this.a = group;
        this.b = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting puts the work on the container's message queue, so it runs after this animation
        // callback has returned rather than inside it.
        this.a.post(new Runnable() {
            @Override
            public final void run() {
                if(b.n() != null) {
                    b.l().a = null;
                    FragmentManagerImpl$3.this.c.f0(b, b.M == null ? 0 : b.M.c, 0, 0, false);
                }
            }
        });
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
