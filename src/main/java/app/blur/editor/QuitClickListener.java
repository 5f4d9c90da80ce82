package app.blur.editor;

import android.view.View;

/**
 * The option bar's toggle: shows or hides the panel area below it.
 */
public final class QuitClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
}
