/*
 * Listens to the eraser size seek bar. It follows the same show, update and hide cycle as the
 * hardness slider, but it maps progress into pixels for the drawing view, the label and the
 * circle. When the drag ends, the helper's size-finished callback is called instead of its zoom
 * callback.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.SeekBar;

/**
 * EraserSizeSeekBarListener — SeekBar listener for eraser size in the eraser panel.
 */
public final class EraserSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final DrawImageFragment fragment;

    public EraserSizeSeekBarListener(DrawImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bounds 1 and 128 go to the mapper, and the int cast truncates the result, so the
        // eraser size is a whole number of pixels.
        int size = (int) fragment.mapProgressToValue(progress, 1.0f, 128.0f);
        fragment.drawView.setSizeEraser(size);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(size, " px", fragment.tvAmount);
        fragment.circleSizePaint.setSize(size);
        // The helper receives the raw progress, not the mapped pixel size that the view, the label
        // and the circle get.
        fragment.drawHelper.onSizeChanged(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Seeding from the drawing view keeps the indicator matching the stored eraser before any
        // progress event arrives.
        fragment.circleSizePaint.setShow(true);
        fragment.circleSizePaint.setHardness(fragment.drawView.getHardnessEraser());
        fragment.circleSizePaint.setSize((int) fragment.drawView.getSizeEraser());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.circleSizePaint.setShow(false);
        fragment.drawHelper.onSizeChangeFinished();
    }
}
