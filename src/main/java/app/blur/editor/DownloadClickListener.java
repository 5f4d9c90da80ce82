/*
 * On click, passes the mask view's getOriginalBitmap result to the callback's onBitmapReady. The
 * click is ignored without a callback; eraserView must already exist.
 */
package app.blur.editor;

import android.view.View;

/**
 * Save: hands the brushed photo to the callback.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final BlurEraserFragment fragment;

    public DownloadClickListener(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onBitmapReady(fragment.eraserView.getOriginalBitmap());
        }
    }
}
