/*
 * Grows an ExpandableView's height in step with the animation, so 300 at f 0.5 gives 150. On the
 * final frame it passes -2, the value of LayoutParams.WRAP_CONTENT, in place of the target.
 */
package sticker.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import sweet.selfie.loader.gallery.datasource.ExpandableView;

public final class ExpandAnimation extends Animation {
    public final int targetHeight;
    public final ExpandableView view;

    public ExpandAnimation(ExpandableView expandableView, int i) {
        view = expandableView;
        targetHeight = i;
    }

    public final void applyTransformation(float f, Transformation transformation) {
        int i;
        ExpandableView expandableView = view;
        if (f == 1.0f) {
            i = -2;
        } else {
            i = (int) (((float) targetHeight) * f);
        }
        expandableView.setHeight(i);
    }

    public final boolean willChangeBounds() {
        return true;
    }
}
