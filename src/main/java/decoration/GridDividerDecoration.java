/*
 * Reserves room to the right of and below each child in getItemOffsets and paints the two dividers
 * into that room in onDraw, both using the same sizes.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one divider under and one to the right of each cell of a grid.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable horizontalDivider;
    public Drawable verticalDivider;

    public GridDividerDecoration(Drawable horizontalDivider, Drawable verticalDivider) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Sizes are at least 1 pixel, so a drawable with no intrinsic size, which reports -1,
        // still gets a 1-pixel gap.
        outRect.set(0, 0, Math.max(verticalDivider.getIntrinsicWidth(), 1),
                Math.max(horizontalDivider.getIntrinsicHeight(), 1));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int h = Math.max(horizontalDivider.getIntrinsicHeight(), 1);
        int w = Math.max(verticalDivider.getIntrinsicWidth(), 1);
        // Only attached children are visited, so only the cells on screen get dividers.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom divider runs w past the right edge to fill the corner where it meets the
            // right divider.
            horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + w, child.getBottom() + h);
            horizontalDivider.draw(canvas);
            verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
            verticalDivider.draw(canvas);
        }
    }
}
