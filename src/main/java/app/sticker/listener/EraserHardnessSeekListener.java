/*
 * Mirrors a seek bar's value into the eraser's hardness and into the circle preview shown while
 * the user drags. Touch start shows the preview and seeds it from the current eraser when one
 * exists. Every progress change, whether from the user or from setProgress, updates both, and
 * touch end hides the preview.
 */
package app.sticker.listener;

import android.widget.SeekBar;

import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class EraserHardnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickerFragment fragment;

    public EraserHardnessSeekListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.fragment.eraserView.setHardnessEraser(progress);
        this.fragment.circleSizePaint.setHardness(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        this.fragment.circleSizePaint.setShow(true);
        if (this.fragment.eraserView != null) {
            this.fragment.circleSizePaint.setHardness(this.fragment.eraserView.getHardness());
        }

    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        this.fragment.circleSizePaint.setShow(false);
    }
}
