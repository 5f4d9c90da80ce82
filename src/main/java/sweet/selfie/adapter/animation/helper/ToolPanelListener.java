/*
 * Forwards eraser panel events to the fragment's drawing helper. Size and hardness changes set the
 * stroke width or blur radius, save the value under setting 0 or 1, and update the copied image
 * with the same pair. Redraw and eraser choices turn restore mode on or off. The zoom and
 * size-finished events remove the copied image from the root image container.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.ImageView;

import app.blur.editor.BlurEraserFragment;
import sweet.selfie.adapter.animation.EraserFragment;

/**
 * ToolPanelListener — EraserListener implementation connecting
 * the eraser panel UI events to the drawing helper.
 */
public final class ToolPanelListener implements EraserFragment.EraserListener {

    public final DrawImageFragment fragment;

    public ToolPanelListener(DrawImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSizeChanged(int size) {
        fragment.drawingHelper.setStrokeWidth(size);
        // Setting 0 holds the size and setting 1 holds the hardness, and the same numbers are
        // passed to updateCopedImage just after.
        BlurEraserFragment.saveSetting(fragment.activity2, 0, size);
        DrawImageFragment.updateCopedImage(fragment, 0, size);
    }

    @Override
    public final void onHardnessChanged(int hardness) {
        // Hardness is passed through unchanged as the helper's blur radius.
        fragment.drawingHelper.setBlurRadius(hardness);
        BlurEraserFragment.saveSetting(fragment.activity2, 1, hardness);
        DrawImageFragment.updateCopedImage(fragment, 1, hardness);
    }

    @Override
    public final void onRedrawSelected() {
        // Redraw and eraser differ only in this flag: true for redraw, false for eraser.
        fragment.drawingHelper.setRestore(true);
    }

    @Override
    public final void onEraserSelected() {
        fragment.drawingHelper.setRestore(false);
    }

    @Override
    public final void onZoomSelected() {
        ImageView im = fragment.copiedImage;
        // This has the same effect as onSizeChangeFinished. Both remove whatever view is currently
        // held in copiedImage.
        fragment.rootImage.removeView(im);
    }

    @Override
    public final void onSizeChangeFinished() {
        ImageView im = fragment.copiedImage;
        fragment.rootImage.removeView(im);
    }

    @Override
    public final void setEraserEnabled(boolean enabled) {
        // The eraser-enabled flag is passed straight to the helper's zoom state.
        fragment.drawingHelper.setStateZoom(enabled);
    }
}
