/*
 * Forwards the radius slider's progress to the border view's radius and writes it into the radius
 * count label with an empty unit. Only changes the user makes are applied, so progress set from
 * code updates neither the border view nor the label. The touch start and stop callbacks do
 * nothing.
 */
package app.border.listeners;

import android.widget.SeekBar;

import sweet.selfie.transport.animator.settings.BorderFragment;

public final class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    public final BorderFragment fragment;

    public RadiusSeekBarListener(BorderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser)
        {
            fragment.borderView.setRadius(progress);
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress,"",fragment.tvRadiusCount);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
