/*
 * Seek bar callback for shape opacity. It derives an alpha that is applied to the drawing view's
 * shape and to a freshly built preview bitmap, while the label shows the raw progress as a
 * percentage.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.ImageView;
import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * ShapeOpacityListener — SeekBarListener for Shape Opacity.
 */
public final class ShapeOpacityListener extends SeekBarListener {

    public final TextView label;
    public final ImageView preview;
    public final DrawImageFragment fragment;

    public ShapeOpacityListener(DrawImageFragment fragment, TextView label, ImageView preview) {
        this.fragment = fragment;
        this.label = label;
        this.preview = preview;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 0 and 255 go to the mapper, and the int cast drops the fraction before the
        // alpha is used twice.
        int alpha = (int) fragment.mapProgressToValue(progress, 0.0f, 255.0f);
        fragment.drawView.setOpacityShape(alpha);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, " %", label);
        // A new bitmap is built from the fragment's temporary bitmap on every change and then set
        // on the preview image.
        preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, alpha));
    }
}
