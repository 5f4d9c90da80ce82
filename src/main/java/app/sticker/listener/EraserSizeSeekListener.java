/*
 * Applies the same pattern to eraser size. Dragging shows the circle preview, and each progress
 * change, including ones from setProgress, sets both the eraser size and the preview size.
 * Releasing hides the preview, which is seeded from the eraser only when an eraser view exists.
 */
package app.sticker.listener;

import android.widget.SeekBar;

import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickerFragment fragment;

    public EraserSizeSeekListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.fragment.eraserView.setSizeEraser(progress);
        this.fragment.circleSizePaint.setSize(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        this.fragment.circleSizePaint.setShow(true);
        if (this.fragment.eraserView != null) {
            this.fragment.circleSizePaint.setSize(this.fragment.eraserView.getSizeEraser());
        }

    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        this.fragment.circleSizePaint.setShow(false);
    }
}
