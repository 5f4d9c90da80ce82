package app.selfie.motion;

import app.blur.CalloutView2;
import sweet.selfie.home.CalloutDetailsFragment;

public final class PanelCloseListener implements CalloutView2.CalloutListener {
    public final CalloutDetailsFragment parentFragment;

    public PanelCloseListener(CalloutDetailsFragment calloutDetailsFragment) {
        this.parentFragment = calloutDetailsFragment;
    }

    @Override
    public final void onPanelClosed() {
        // Clearing the selection makes the color, font and opacity listeners ignore input.
        parentFragment.selectedCallout = null;
        parentFragment.supportFooter.setVisibility(4);
        parentFragment.maskOption.setVisibility(0);
        // maskMove becomes visible only while the header support layout is visible (0 is VISIBLE,
        // 4 is INVISIBLE).
        if (parentFragment.layoutHeaderSupport.getVisibility() == 0)
            parentFragment.maskMove.setVisibility(0);
        else
            parentFragment.maskMove.setVisibility(4);
    }
}
