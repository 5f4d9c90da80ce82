/*
 * Forwards a cancel-button click to the fragment's onViewClicked, with the inherited ButterKnife
 * debouncing dropping rapid repeat clicks.
 */
package sweet.selfie.adapter.animation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
    private final FrameFragment fragment;

    public CancelClickListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onViewClicked();
    }
}
