/*
 * Finds its icon and label among its direct children once inflation finishes. It keeps two text
 * colours and two drawable ids, one of each per selection state. Each setter and setSelected calls
 * refresh, which applies the values for the current isSelected state, so the setters can be called
 * in any order.
 */
package sweet.selfie.popup.delegate.trailing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A menu button made of an icon and a label (its ImageView and TextView children); selecting it
 * switches both to their selected icon and colour.
 */
public class MenuConstrainLayout extends ConstraintLayout {
    private ImageView imageView;
    private TextView textView;
    private int colorText;
    private int colorTextSelect;
    private int resDrawableImv;
    private int resDrawableSelect;

    public MenuConstrainLayout(Context context) {
        super(context);
    }

    public MenuConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first ImageView and the first TextView child are kept. Before this runs,
            // both are null and refresh changes nothing.
            if (child instanceof ImageView && imageView == null) {
                imageView = (ImageView) child;
            } else if (child instanceof TextView && textView == null) {
                textView = (TextView) child;
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setColorText(int color) {
        colorText = color;
        refresh();
    }

    public void setColorTextSelect(int color) {
        colorTextSelect = color;
        refresh();
    }

    public void setResDrawableImv(int res) {
        resDrawableImv = res;
        refresh();
    }

    public void setResDrawableSelect(int res) {
        resDrawableSelect = res;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() in refresh already returns the new state.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        if (textView != null) {
            textView.setTextColor(isSelected() ? colorTextSelect : colorText);
        }
        int res = isSelected() ? resDrawableSelect : resDrawableImv;
        // A drawable id of 0 counts as unset and leaves the icon as inflated. Colours have no such
        // check, so an unset colour applies as 0.
        if (imageView != null && res != 0) {
            imageView.setImageResource(res);
        }
    }
}
