/*
 * Shared click listener whose behavior is fixed by mode: 0 hands the click to e_2.b, 1 toggles a
 * settings panel and its button icon, and any other mode opens a color picker on a
 * DrawImageFragment. target and extra hold the objects each mode casts to, so they must match the
 * mode.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ironsource.sdk.k.e_2;
import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.helper.DrawImageFragment;

public final class ClickHandler implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    /**
     * The first argument becomes target and the third becomes extra, regardless of their parameter
     * names.
     */
    public ClickHandler(Object feature, int mode, Object closeButton) {
        this.mode = mode;
        this.target = feature;
        this.extra = closeButton;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                e_2.b((e_2) this.target, (e_2.b) this.extra, view);
                break;
            case 1: {
                // Mode 1 expects target to be the panel and extra its toggle button.
                LinearLayout panel = (LinearLayout) this.target;
                ImageButton btn = (ImageButton) this.extra;
                // Hiding keeps the panel's layout space, and the button icon swaps on each toggle.
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.INVISIBLE);
                    btn.setImageResource(R.drawable.qjic_setting_brush);
                } else {
                    panel.setVisibility(View.VISIBLE);
                    btn.setImageResource(R.drawable.qjic_back_setting);
                }
                break;
            }
            default: {
                DrawImageFragment fragment = (DrawImageFragment) this.target;
                ImageButton colorBtn = (ImageButton) this.extra;

                // The picker's callback is a MergedListener holding the fragment and the color
                // button, created with selector 7.
                androidx.privacysandbox.ads.adservices.java.internal.MergedListener listener =
                        new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(fragment, 7, colorBtn);

                fragment.showColorPicker(listener);
                break;
            }
        }
    }
}
