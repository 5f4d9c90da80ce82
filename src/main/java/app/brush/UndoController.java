/*
 * Holds the BlurMaskView it was created for, serving as that view's UndoClickListener.
 */
package app.brush;

public final class UndoController implements UndoClickListener {
    public final BlurMaskView view;

    public UndoController(BlurMaskView maskView) {
        this.view = maskView;
    }
}
