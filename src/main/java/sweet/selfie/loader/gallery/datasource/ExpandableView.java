/*
 * Collapsible relative layout that starts hidden, posts a height-reset task to its own message
 * queue after construction, and lets callers force an exact pixel height; each height change
 * re-requests layout across the whole subtree so nested children measure against the new size.
 */
package sweet.selfie.loader.gallery.datasource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sticker.view.HeightResetTask;

public class ExpandableView extends RelativeLayout {
    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs, 0/*defStyleAttr*/);
        
        setVisibility(GONE);
        post(new /*Runnable*/HeightResetTask(this));
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A requested height of zero is stored as one pixel instead.
        params.height = height == 0 ? 1 : height;
        setLayoutParams(params);

        requestLayoutTree(this);
    }

    public static void requestLayoutTree(View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); ++idx) {
                requestLayoutTree(group.getChildAt(idx));
            }
        }
        view.requestLayout();
    }
}
