/*
 * Tints an image view with one of two app colours, drawn with SRC_ATOP so only the icon's own
 * pixels change colour.
 */
package app.effect2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.sweet.camera.selfie.R;

public final class IconTintHelper {
    public static void applyMainTint(Context ctx, ImageView v){

        int iconTint = ctx.getResources().getColor(R.color.icon_tint_main);
        v.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
    }
    /**
     * Same as applyMainTint, but with the selection colour.
     */
    public static void applySelectTint(Context ctx, ImageView v){

        int iconTint = ctx.getResources().getColor(R.color.icon_tint_select_main);
        v.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);

    }
}
