/*
 * Supports press-to-compare: while a finger is down the edited layer is fully transparent, and on
 * release or cancel it goes back to the editor's stored alpha.
 */
package app.editor.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    public final VelneViaBrushEditor editor;

    public TouchAlphaListener(VelneViaBrushEditor editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int index = event.getAction();
        switch(index) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // show the edited layer again
                editor.layerDrawables[1].setAlpha(editor.alpha);
                break;
            case MotionEvent.ACTION_DOWN:
                // hide the edited layer to show the original image
                editor.layerDrawables[1].setAlpha(0);
                break;
        }
        // Returning true consumes the gesture, so the later up or cancel event also reaches this
        // listener.
        return true;
    }
}
