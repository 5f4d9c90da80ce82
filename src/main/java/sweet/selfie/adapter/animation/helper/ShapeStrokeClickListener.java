/*
 * Handles a tap on the shape dialog's fill radio: it unchecks the stroke radio, rebuilds the
 * preview as a filled shape at the current colour and opacity, and writes that fill choice to
 * drawView straight away.
 */
package sweet.selfie.adapter.animation.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

public final class ShapeStrokeClickListener implements View.OnClickListener {
    public final DrawImageFragment fragment;
    public final RadioButton strokeRadio;
    public final ImageView preview;
    public ShapeStrokeClickListener(DrawImageFragment fragment, RadioButton strokeRadio, ImageView preview) {
        this.fragment = fragment;
        this.strokeRadio = strokeRadio;
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        strokeRadio.setChecked(false);
        String paint = fragment.shapeNames.get(fragment.currentIndex);
        // This is always false, because the radio was unchecked just above.
        boolean isStrokePaint = strokeRadio.isChecked();
        fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(),paint,isStrokePaint);
        preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
        fragment.drawView.setIsStrokeShape(strokeRadio.isChecked());
    }
}
