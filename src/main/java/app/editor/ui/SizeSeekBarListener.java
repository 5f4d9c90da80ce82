/*
 * Seek bar listener for the clone screen's eraser brush size. User changes set the stroke width,
 * the px label and the preview size, and the preview is visible only while dragging.
 */
package app.editor.ui;

import android.widget.SeekBar;

import app.blur.EraserView;
import sweet.selfie.transport.mapping.services.CloneImageActivity;

public final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CloneImageActivity activity;

    public SizeSeekBarListener(CloneImageActivity cloneImageActivity) {
        this.activity = cloneImageActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user (z true) are applied.
        if (z) {
            EraserView eraserView = this.activity.eraserView;
            // Maps progress 0..100 to width 1..128: e.g. 50 gives 64.5 for the stroke and 64 for
            // the preview after the int cast.
            eraserView.setStrokeWidth(((i * 127.0f) / 100.0f) + 1.0f);
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(i, " px", this.activity.sizeText);
            this.activity.brushPreview.setSize((int) (((i * 127.0f) / 100.0f) + 1.0f));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.brushPreview.setShow(true);
        // Both seek bars are read so the preview shows the current size and hardness as soon as
        // dragging starts.
        this.activity.brushPreview.setSize((int) (((this.activity.sizeSeekBar.getProgress() * 127.0f) / 100.0f) + 1.0f));
        this.activity.brushPreview.setHardness(this.activity.hardnessSeekBar.getProgress());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.brushPreview.setShow(false);
    }
}
