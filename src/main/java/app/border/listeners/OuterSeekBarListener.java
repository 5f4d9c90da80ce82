/*
 * Forwards the outer slider's progress to the border view and writes it into the outer count label
 * with an empty unit. Only changes the user makes are applied, so progress set from code updates
 * neither the border view nor the label. The touch start and stop callbacks do nothing.
 */
package app.border.listeners;

import android.widget.SeekBar;

import sweet.selfie.transport.animator.settings.BorderFragment;

public final class OuterSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final BorderFragment fragment;

    public OuterSeekBarListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.borderView.setOutter(progress);
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, "", fragment.tvOuterCount);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
