/*
 * Styles the button once, in its constructor. It loads the font from the app assets and gives each
 * compound drawable a SRC_ATOP color filter from a color resource.
 */
package sweet.selfie.popup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.sweet.camera.selfie.R;

/**
 * Button that uses the Inter Medium font and tints its compound drawables
 */
public class ButtonWithFont extends Button {
    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/inter_medium.ttf"));

        // Only drawables set at construction time are tinted; empty sides are null and are
        // skipped.
        for (Drawable drawable : this.getCompoundDrawables()) {
            if (drawable != null)
                drawable.setColorFilter(getResources().getColor(R.color.tint_icon_move), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
