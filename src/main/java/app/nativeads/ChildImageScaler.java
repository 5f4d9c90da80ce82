/*
 * Listens for children added to a ViewGroup and switches each added ImageView to center-crop
 * scaling, then requests a new layout; other children and removals are ignored.
 */
package app.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ChildImageScaler implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded (View parent, View child) {
        if (child instanceof ImageView) {
            try {
                ImageView childImageView = (ImageView) child;
                childImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                childImageView.requestLayout();
            } catch (IllegalStateException ignored) {}
        }
    }

    @Override
    public void onChildViewRemoved (View parent, View child) {}
}
