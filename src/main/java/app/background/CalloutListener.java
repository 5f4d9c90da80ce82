package app.background;

import sweet.selfie.adapter.animation.CalloutAdapter;
import sweet.selfie.popup.delegate.CalloutFragment;

/**
 * Keeps the fragment it was created for.
 */
public final class CalloutListener implements CalloutAdapter.ClickListener {
    public final CalloutFragment fragment;

    public CalloutListener(CalloutFragment calloutFragment) {
        this.fragment = calloutFragment;
    }
}
