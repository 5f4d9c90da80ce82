/*
 * Ties the size seek bar to its fragment: each progress change updates the size label and goes to
 * the fragment's EraserListener, and lifting the finger sends onSizeChangeFinished.
 */
package sweet.selfie.adapter.animation;

import android.widget.SeekBar;

/**
 * Listener for the size SeekBar in EraserFragment.
 */
public final class EraserSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserFragment owner;

    public EraserSeekBarListener(EraserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls made after this listener is attached are
        // forwarded too.
        owner.sizeLabel.setText(String.valueOf(progress));
        owner.listener.onSizeChanged(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        owner.listener.onSizeChangeFinished();
    }
}
