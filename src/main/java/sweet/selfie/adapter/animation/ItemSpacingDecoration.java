/*
 * Adds a fixed spacing around RecyclerView items, either on every side or as a single vertical gap
 * between items.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 10;
    public boolean includeEdges = true;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Here each neighbour contributes its own margin. With the default spacing of 10, two
        // adjacent items end up 20 px apart while the outer edges get 10.
        if (includeEdges) {
            // uniform all sides
            int spc = spacing;
            outRect.bottom = spc;
            outRect.right = spc;
            outRect.left  = spc;
            outRect.top   = spc;
        } else {
            // bottom spacing for every item, top spacing only for the first one
            outRect.bottom = spacing;
            if (RecyclerView.H(view) == 0) outRect.top = spacing;
            else outRect.top = 0;
        }
    }
}
