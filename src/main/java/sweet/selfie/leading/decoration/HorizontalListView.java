/*
 * A HorizontalScrollView that has only the two-argument constructor layout inflation calls, and
 * adds no behaviour.
 */
package sweet.selfie.leading.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling list of options.
 */
public class HorizontalListView extends HorizontalScrollView {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
