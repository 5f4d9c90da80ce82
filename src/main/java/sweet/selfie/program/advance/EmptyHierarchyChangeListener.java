/*
 * Both callbacks are empty, so a view group given this listener ignores children being added or
 * removed.
 */
package sweet.selfie.program.advance;

import android.view.View;
import android.view.ViewGroup;

public final class EmptyHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    public EmptyHierarchyChangeListener() {
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
    }

    @Override
    public final void onChildViewRemoved(View view, View view2) {
    }
}
