/*
 * Applies a picked color to the fragment's selected callout, choosing the target by the fragment's
 * optionTab: 4 sets the callout's fill, 3 sets its text color, and other tabs are ignored. The
 * BrushStyleCallback form receives a ready int color. The ColorListAdapter form receives a list
 * position and a color string, and it also moves the adapter's selection. Both do nothing while no
 * callout is selected.
 */
package app.selfie.motion;

import android.graphics.Color;

import picker.BrushStyleCallback;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.home.CalloutDetailsFragment;

public final class ColorPickerListener implements BrushStyleCallback, ColorListAdapter.OnColorSelectedListener {

    public final CalloutDetailsFragment fragment;

    public ColorPickerListener(CalloutDetailsFragment calloutDetailsFragment) {
        fragment = calloutDetailsFragment;
    }

    @Override
    public final void onColorSelected(int color) {
        // selectedCallout and optionTab are read at call time, so one listener follows whichever
        // callout and tab are current.
        if(fragment.selectedCallout != null) {
            int tab = fragment.optionTab;
            if(tab == 4) {
                fragment.selectedCallout.setColorFill(color);
            } else if(tab == 3) {
                fragment.selectedCallout.getAutoResizeTextView().setTextColor(color);
                fragment.selectedCallout.getAutoResizeTextView().invalidate();
                fragment.selectedCallout.invalidate();
            }
        }
    }

    @Override
    public final void onColorSelected(int position, String colorValue) {
        if(fragment.selectedCallout != null) {
            int tab = fragment.optionTab;
            if(tab == 4) {
                // "none" maps to -1, the int for opaque white. Any other string goes to
                // Color.parseColor, which throws IllegalArgumentException for a format it does not
                // accept; for example, "#FF0000" gives opaque red.
                if(colorValue.equals("none")) {
                    fragment.selectedCallout.setColorFill(-1);
                } else {
                    fragment.selectedCallout.setColorFill(Color.parseColor(colorValue));
                }
                // The adapter highlight moves only here, not in onColorSelected(int).
                fragment.colorAdapter.setSelectedPosition(position);
            } else if(tab == 3) {
                if(colorValue.equals("none")) {
                    fragment.selectedCallout.getAutoResizeTextView().setTextColor(-1);
                } else {
                    fragment.selectedCallout.getAutoResizeTextView().setTextColor(Color.parseColor(colorValue));
                }
                fragment.selectedCallout.getAutoResizeTextView().invalidate();
                fragment.selectedCallout.invalidate();
                fragment.colorAdapter.setSelectedPosition(position);
            }
        }
    }
}
