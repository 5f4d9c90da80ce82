/*
 * When clicked, calls the fragment callback's onStateChanged, or does nothing while no callback is
 * set.
 */
package app.blur.editor;

import android.view.View;

/**
 * Back: leaves without a result.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final BlurEraserFragment fragment;

    public CancelClickListener(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onStateChanged();
        }
    }
}
