/*
 * Moves a SeekBar by 2 per tap, in a direction picked by the code given at construction. Only the
 * bar itself is changed; any change listener on it then receives the new progress. Codes 0 through
 * 13 and the default all reduce to the same two moves.
 */
package sweet.selfie.adapter.animation.helper;

import android.view.View;
import android.widget.SeekBar;

// Even steps raise the progress by 2 up to 100, odd ones lower it by 2 down to 0.
public final class SeekStepClickListener implements View.OnClickListener {
    public final SeekBar seekBar;
    /**
     * Any value above 13 or below 0 falls to the default and lowers the bar, like the odd codes.
     */
    public final int step;
    public SeekStepClickListener(SeekBar seekBar, int step) {
        this.seekBar = seekBar;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        switch (step) {
            case 0: //increaseOpacity Shape
                // The guard checks for exactly 100, not >=. From an odd start such as 99 the step
                // asks for 101, and ProgressBar.setProgress clamps that to the bar's max.
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 1: //decreaseOpacity Shape
                // Likewise at the bottom: from 1 the request is -1, which setProgress clamps to
                // the bar's minimum.
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 2: //increaseSpacing
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 3: //decreaseSizeJitter
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 4: //increaseSizeJitter
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 5: //decreaseAngle
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 6: //increaseAngle
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 7: //decreaseAngleJitter
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 8: //increaseAngleJitter
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 9: //decreaseSize
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 10: //increaseSize
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 11: //decreaseOpacity
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            case 12: //increaseOpacity
                if (seekBar.getProgress() != 100) {
                    seekBar.setProgress(seekBar.getProgress() + 2);
                }
                break;
            case 13: // decreaseSpacing
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
            // The default matches the decreasing cases, so an unknown code can only lower a bar,
            // never raise it.
            default:
                if (seekBar.getProgress() != 0) {
                    seekBar.setProgress(seekBar.getProgress() - 2);
                }
                break;
        }
    }
}
