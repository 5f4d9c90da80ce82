package sweet.selfie.adapter.animation;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a small gap on both sides of each item of a horizontal list.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = Math.round(4 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, 0, gap, 0);
    }
}
