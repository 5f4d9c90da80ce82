/*
 * Toggles the fragment's album list between shown and gone on each click and rotates the spinner
 * arrow to match the new state.
 */
package app.gallery;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    public final GalleryChooserFragment fragment;

    public ToggleClickListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // INVISIBLE counts as not visible here, so a click then shows the list and sets the arrow
        // to 0 degrees.
        if (fragment.albumList.getVisibility() == View.VISIBLE) {
            fragment.albumList.setVisibility(View.GONE);
            // -90 degrees marks the collapsed list and 0 the expanded one.
            fragment.spinnerArrow.setRotation(-90);
        } else {
            fragment.albumList.setVisibility(View.VISIBLE);
            fragment.spinnerArrow.setRotation(0);
        }
    }
}
