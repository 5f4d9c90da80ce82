package app.blur.editor;

import android.view.ViewTreeObserver;

/**
 * Once the panels are laid out, centres the photo vertically in the editing area above them.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BlurEraserFragment fragment;

    public GlobalLayoutListener(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (fragment.eraserView != null && !fragment.initialized) {
            fragment.initialized = true;
            float free = fragment.editLayout.getHeight() - fragment.sourceBitmap.getHeight();
            fragment.eraserView.setCavasMatrix(Math.max(0.0f, free / 2.0f));
            fragment.ready = true;
        }
    }
}
