package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gap between the items of a scrolling menu; the first item gets none on its left.
 */
public class MenuSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int space = (int) (8 * view.getResources().getDisplayMetrics().density);
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
