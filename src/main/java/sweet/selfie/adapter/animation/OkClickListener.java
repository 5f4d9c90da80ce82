package sweet.selfie.adapter.animation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced clicks on the OK button are forwarded to onFrameOk.
 */
public final class OkClickListener extends DebouncingOnClickListener {
    private final FrameFragment fragment;

    public OkClickListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onFrameOk();
    }
}
