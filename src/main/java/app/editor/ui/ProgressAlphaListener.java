/*
 * Turns seek-bar ticks into the opacity of the edited layer, stores it in the editor and applies
 * it to its second layer drawable; start and stop events are ignored.
 */
package app.editor.ui;

import com.bramerel.editor.velnevia.StartPointSeekBar;

public final class ProgressAlphaListener implements StartPointSeekBar.OnSeekBarChangeListener {
    public final VelneViaBrushEditor editor;

    public ProgressAlphaListener(VelneViaBrushEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onSeekStarted(StartPointSeekBar seekBar) {}

    @Override
    public final void onSeekStopped(StartPointSeekBar seekBar) {}

    @Override
    public final void onAnimationTick(long progress) {
        // Scales by 2.55 and rounds: progress 100 gives 255, and 50 gives round(127.5) = 128.
        int value = Math.round((float) progress * 2.55F);
        editor.alpha = value;
        editor.layerDrawables[1].setAlpha(value);
    }

}
