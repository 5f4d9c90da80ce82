/*
 * Holds a fragment, an AutoResizeTextView2 and a position for use as an
 * AutoResizeTextView2.ItemListener. It declares no methods of its own, so it only carries this
 * context for whatever reads its fields.
 */
package app.selfie.motion;

import app.blur.AutoResizeTextView2;
import sweet.selfie.home.CalloutDetailsFragment;

public final class CalloutItemClickListener implements AutoResizeTextView2.ItemListener {
    public final int itemPosition;
    public final CalloutDetailsFragment parentFragment;
    public final AutoResizeTextView2 view;

    public CalloutItemClickListener(CalloutDetailsFragment calloutDetailsFragment, AutoResizeTextView2 autoResizeTextView2, int position) {
        this.itemPosition = position;
        this.parentFragment = calloutDetailsFragment;
        this.view = autoResizeTextView2;
    }
}
