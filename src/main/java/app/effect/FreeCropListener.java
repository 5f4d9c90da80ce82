/*
 * An EraserView2 undo listener that holds the FreeCropFragment it was built with; it adds no
 * methods.
 */
package app.effect;

import app.blur.EraserView2;
import sweet.selfie.popup.delegate.roles.FreeCropFragment;

public final class FreeCropListener implements EraserView2.UndoListener {
    public final FreeCropFragment fragment;
    public FreeCropListener(FreeCropFragment fragment) {
        this.fragment = fragment;
    }
}
