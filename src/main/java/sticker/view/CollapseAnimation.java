package sticker.view;

import android.view.animation.Animation;
import android.view.View;
import android.view.animation.Transformation;

import sweet.selfie.loader.gallery.datasource.ExpandableView;

public final class CollapseAnimation extends Animation {
    public final int actualHeight;
    public final ExpandableView view;

    public CollapseAnimation(ExpandableView expandableView, int i) {
        view = expandableView;
        actualHeight = i;
    }

    /**
     * Height shrinks linearly from actualHeight, so 300 at f 0.25 gives 225. On the last frame the
     * height is left alone and the view is hidden (GONE) instead.
     */
    public final void applyTransformation(float f, Transformation transformation) {
        if (f == 1.0f) {
            view.setVisibility(View.GONE);
            return;
        }
        ExpandableView expandableView = view;
        int i = actualHeight;
        expandableView.setHeight(i - ((int) (((float) i) * f)));
    }

    public final boolean willChangeBounds() {
        return true;
    }
}
