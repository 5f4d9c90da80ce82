/*
 * Runs when a callout's panel closes. It clears the fragment's selected callout, hides the support
 * footer and shows maskOption, so later color, font and opacity events in this package find no
 * callout and do nothing.
 */
package app.selfie.motion;

import android.view.View;

import app.blur.CalloutView2;
import sweet.selfie.home.CalloutDetailsFragment;

public final class PanelCloseListener implements CalloutView2.CalloutListener {
    public final CalloutDetailsFragment parentFragment;

    public PanelCloseListener(CalloutDetailsFragment calloutDetailsFragment) {
        this.parentFragment = calloutDetailsFragment;
    }

    @Override
    public final void onPanelClosed() {
        parentFragment.selectedCallout = null;
        // INVISIBLE keeps the footer's space in the layout, unlike GONE.
        parentFragment.supportFooter.setVisibility(View.INVISIBLE);
        parentFragment.maskOption.setVisibility(View.VISIBLE);
        // maskMove becomes visible only while the header support layout is visible.
        if (parentFragment.layoutHeaderSupport.getVisibility() == View.VISIBLE)
            parentFragment.maskMove.setVisibility(View.VISIBLE);
        else
            parentFragment.maskMove.setVisibility(View.INVISIBLE);
    }
}
