package app.background;

import sweet.selfie.adapter.animation.CalloutAdapter;
import sweet.selfie.popup.delegate.CalloutFragment;

/**
 * Keeps the fragment it was created for; a tapped bubble becomes its callout's background.
 */
public final class CalloutListener implements CalloutAdapter.ClickListener {
    public final CalloutFragment fragment;

    public CalloutListener(CalloutFragment calloutFragment) {
        this.fragment = calloutFragment;
    }

    @Override
    public final void onItemClick(int position) {
        fragment.selectCallout(position);
    }
}
