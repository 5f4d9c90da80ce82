/*
 * Routes a click to the owning fragment's onFrameChooser; the inherited ButterKnife debouncing
 * drops a repeat click that comes too quickly.
 */
package sweet.selfie.adapter.animation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FrameChooserClickListener extends DebouncingOnClickListener {
    private final FrameFragment fragment;

    public FrameChooserClickListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onFrameChooser();
    }
}
