/*
 * Seek bar callback for brush size. It converts progress into a pixel size, shows it with a "px"
 * suffix, rebuilds the preview's brush list at that size in the preview's current colour, and then
 * asks the preview to redraw.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushSizeListener — SeekBarListener for Brush Size in the brush panel.
 */
public final class BrushSizeListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushSizeListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 10 and 128 go to the mapper, and the int cast drops any fraction before the
        // size is used for both the label and the brushes.
        int size = (int) fragment.mapProgressToValue(progress, 10.0f, 128.0f);
        fragment.previewView.clearLayer();
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(size, "px", label);
        fragment.previewView.setListBrush(fragment.createColoredBrushes(size, fragment.previewView.getColorBrush()));
        fragment.previewView.clearLayer();
        // The brush list is replaced instead of changing a size setter, so invalidate is what
        // schedules the preview to draw with the new list.
        fragment.previewView.invalidate();
    }
}
