/*
 * Seek bar listener for the clone screen's eraser hardness. User changes update the eraser, the
 * percent label and the brush preview, and the preview is shown only while the thumb is dragged.
 */
package app.editor.ui;

import android.widget.SeekBar;

import sweet.selfie.transport.mapping.services.CloneImageActivity;

public final class HardnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CloneImageActivity activity;

    public HardnessSeekBarListener(CloneImageActivity cloneImageActivity) {
        this.activity = cloneImageActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // z is true only for changes made by the user, so setProgress calls from code do not reach
        // the eraser.
        if (z) {
            // (i * 100f) / 100f is just i as a float, e.g. progress 40 gives hardness 40.0.
            this.activity.eraserView.setHardnessEraser((i * 100.0f) / 100.0f);
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(i, " %", this.activity.hardnessText);
            this.activity.brushPreview.setHardness(i);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.brushPreview.setShow(true);
        // Uses the same size mapping as SizeSeekBarListener, progress 0..100 to 1..128, so the
        // preview matches the brush.
        this.activity.brushPreview.setSize((int) (((this.activity.sizeSeekBar.getProgress() * 127.0f) / 100.0f) + 1.0f));
        this.activity.brushPreview.setHardness(this.activity.hardnessSeekBar.getProgress());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.brushPreview.setShow(false);
    }
}
