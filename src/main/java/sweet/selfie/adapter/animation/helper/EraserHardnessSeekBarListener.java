/*
 * Listens to the eraser hardness seek bar. While the user drags, it shows a circle indicator
 * seeded from the drawing view's current eraser hardness and size. Each change is pushed to the
 * drawing view, the hardness label, the circle and the fragment's draw helper. When the drag ends,
 * the circle is hidden and the helper's zoom callback is called.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.SeekBar;

/**
 * EraserHardnessSeekBarListener — SeekBar listener for eraser hardness in the eraser panel.
 */
public final class EraserHardnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final DrawImageFragment fragment;

    public EraserHardnessSeekBarListener(DrawImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Hardness is used as raw progress with no mapping, and that same number reaches the view,
        // the label, the circle and the helper.
        fragment.drawView.setHardnessEraser(progress);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, " %", fragment.tvAmountHardness);
        fragment.circleSizePaint.setHardness(progress);
        fragment.drawHelper.onHardnessChanged(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The circle is seeded from the drawing view's stored values, so before the first change
        // it matches the current eraser rather than the defaults.
        fragment.circleSizePaint.setShow(true);
        fragment.circleSizePaint.setHardness(fragment.drawView.getHardnessEraser());
        fragment.circleSizePaint.setSize((int) fragment.drawView.getSizeEraser());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The circle is hidden before the helper is told that the drag is over.
        fragment.circleSizePaint.setShow(false);
        fragment.drawHelper.onZoomSelected();
    }
}
