package sweet.selfie.adapter.animation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The photo editor's title bar. An animated change fades the new title in.
 */
public class ImgEditorTitleBar extends AppCompatTextView {
    public ImgEditorTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title, boolean animate) {
        setText(title);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
