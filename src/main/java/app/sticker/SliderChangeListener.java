/*
 * Connects the fragment's single seek bar to its dispersion view according to fragment.mode. Only
 * user moves count: each one updates the count label at once, fade is applied at once, and the
 * other modes are applied at most once per 400 ms, timed from fragment.lastSeekTime, which the
 * start of a drag resets. When the drag ends, the final value is always applied for stretch and
 * direction, and for size, fade and blur only if it differs from the stored value. Each applied
 * value is written back into that mode's field in the fragment.
 */
package app.sticker;

import android.widget.SeekBar;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final DispersionFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        boolean shouldProcess = true;
        // Returns until onCreateView has built the view.
        if (this.fragment.dispersionView == null) {
            return;
        }
        switch (this.fragment.mode) {
            case 1:
                if (!fromUser) {
                    shouldProcess = false;
                }
                if (shouldProcess) {
                    this.fragment.updateCountLabel(progress, true);
                    break;
                } else {
                    return;
                }
            case 2:
                if (!fromUser) {
                    shouldProcess = false;
                } else {
                    this.fragment.updateCountLabel(progress, true);
                }
                if (!shouldProcess) {
                    return;
                }
                break;
            case 3:
                if (!fromUser) {
                    shouldProcess = false;
                } else {
                    this.fragment.updateCountLabel(progress, false);
                }
                if (!shouldProcess) {
                    return;
                }
                break;
            case 4:
                if (!fromUser) {
                    shouldProcess = false;
                }
                if (shouldProcess) {
                    this.fragment.updateCountLabel(progress, false);
                    this.fragment.dispersionView.setFade(progress);
                    this.fragment.fadeValue = progress;
                    break;
                } else {
                    return;
                }
            case 5:
                if (!fromUser) {
                    shouldProcess = false;
                } else {
                    this.fragment.updateCountLabel(progress, false);
                }
                if (!shouldProcess) {
                    return;
                }
                break;
        }
        // For example, a drag starting at 1000 ms sets lastSeekTime to 1000. A move at 1300 only
        // updates the label, one at 1450 is applied and moves lastSeekTime to 1450, and one at
        // 1700 is skipped again. onStopTrackingTouch applies whatever was skipped.
        if (System.currentTimeMillis() - this.fragment.lastSeekTime > 400) {
            this.fragment.lastSeekTime = System.currentTimeMillis();
            switch (this.fragment.mode) {
                case 1:
                    synchronized (this) {
                        this.fragment.dispersionView.setTranslate(progress);
                        this.fragment.translateValue = progress;
                    }
                    return;
                case 2:
                    this.fragment.dispersionView.setSize(progress);
                    this.fragment.sizeValue = progress;
                    return;
                case 3:
                    synchronized (this) {
                        // The max is set to 360 again here, and the label is written directly with
                        // the raw angle.
                        seekBar.setMax(360);
                        this.fragment.countLabel.setText(String.valueOf(progress));
                        this.fragment.dispersionView.setDirection(progress);
                        this.fragment.directionValue = progress;
                    }
                    return;
                // Fade was already applied above, so it takes no throttled step.
                case 4:
                default:
                    return;
                case 5:
                    synchronized (this) {
                        this.fragment.dispersionView.setTransparentBlurCroppedBitmap(progress);
                        this.fragment.blurValue = progress;
                    }
                    return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Resetting the timer delays the first throttled update of a drag by 400 ms.
        this.fragment.lastSeekTime = System.currentTimeMillis();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int realValue = seekBar.getProgress();
        switch (this.fragment.mode) {
            case 1:
                synchronized (this) {
                    this.fragment.updateCountLabel(realValue, true);
                    this.fragment.dispersionView.setTranslate(realValue);
                    this.fragment.translateValue = realValue;
                }
                return;
            case 2:
                this.fragment.updateCountLabel(realValue, true);
                DispersionFragment dispersionFragment = this.fragment;
                // A size already applied by the throttle during the drag matches sizeValue here,
                // so setSize is not called twice for it.
                if (dispersionFragment.sizeValue != realValue) {
                    dispersionFragment.dispersionView.setSize(realValue);
                    this.fragment.sizeValue = realValue;
                    return;
                }
                return;
            case 3:
                synchronized (this) {
                    this.fragment.countLabel.setText(String.valueOf(realValue));
                    this.fragment.dispersionView.setDirection(realValue);
                    this.fragment.directionValue = realValue;
                }
                return;
            case 4:
                synchronized (this) {
                    DispersionFragment dispersionFragment2 = this.fragment;
                    if (dispersionFragment2.fadeValue != realValue) {
                        dispersionFragment2.updateCountLabel(realValue, false);
                        this.fragment.dispersionView.setFade(realValue);
                        this.fragment.fadeValue = realValue;
                    }
                }
                return;
            case 5:
                synchronized (this) {
                    DispersionFragment dispersionFragment3 = this.fragment;
                    if (dispersionFragment3.blurValue != realValue) {
                        dispersionFragment3.updateCountLabel(realValue, false);
                        this.fragment.dispersionView.setTransparentBlurCroppedBitmap(realValue);
                        this.fragment.blurValue = realValue;
                    }
                }
                return;
            default:
                return;
        }
    }

    public SliderChangeListener(DispersionFragment fragment) {
        this.fragment = fragment;
    }
}
