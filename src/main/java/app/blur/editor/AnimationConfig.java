package app.blur.editor;

import sweet.selfie.adapter.animation.EraserFragment;

/**
 * The eraser tab's listener: picks erase, redraw (restore) or zoom on the mask view and passes the
 * brush size and hardness to it, showing the brush preview while a bar moves. The mask view
 * brushes while its zoom state is on and pans and pinches while it is off.
 */
public final class AnimationConfig implements EraserFragment.EraserListener {
    public final BlurEraserFragment fragment;

    public AnimationConfig(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEraserSelected() {
        fragment.eraserView.setStateZoom(true);
        fragment.eraserView.setRestore(false);
    }

    @Override
    public void onRedrawSelected() {
        fragment.eraserView.setStateZoom(true);
        fragment.eraserView.setRestore(true);
    }

    @Override
    public void onZoomSelected() {
        fragment.eraserView.setStateZoom(false);
    }

    @Override
    public void setEraserEnabled(boolean enabled) {
        if (fragment.eraserView != null) {
            fragment.eraserView.setStateZoom(enabled);
        }
    }

    @Override
    public void onSizeChanged(int size) {
        fragment.eraserView.setStrokeWidth(size);
        BlurEraserFragment.updatePreview(fragment, 0, size);
    }

    @Override
    public void onHardnessChanged(int hardness) {
        fragment.eraserView.setBlurRadius(hardness);
        BlurEraserFragment.updatePreview(fragment, 1, hardness);
    }

    @Override
    public void onSizeChangeFinished() {
        fragment.previewImage.setImageBitmap(null);
    }
}
