/*
 * Click handler for the skin color tool's buttons, created by SkinColorSetupTask with modes 0 to 3
 * for the draw, erase, color and close buttons. Draw and erase swap the icons and choose the
 * editor's stroke paint. The color button opens the color panel and sets colorMode, and close
 * hides it and clears colorMode.
 */
package app.editor.ui;

import android.view.View;

public final class SkinColorClickListener implements View.OnClickListener {
    public final int mode;
    public final VelneViaBrushEditor host;

    public SkinColorClickListener(VelneViaBrushEditor velneViaBrushEditor, int i) {
        this.mode = i;
        this.host = velneViaBrushEditor;
    }

    // mode 0: draw, 1: erase, 2: open the color panel, other: close the color panel
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.host.iconLeft.setImageResource(2131231429);
                // The active tool's icon gets full alpha 255 and the other one half alpha 127;
                // draw and erase leave colorMode as it is.
                this.host.iconLeft.setAlpha(255);
                this.host.iconRight.setImageResource(2131231321);
                this.host.iconRight.setAlpha(127);
                this.host.iconCenter.setImageResource(2131231280);
                // previewPaint is filled with the texture shader, so drawn strokes show the
                // texture.
                this.host.strokePaint = this.host.previewPaint;
                this.host.colorPanel.setVisibility(View.INVISIBLE);
                this.host.activity.getClass();
                return;
            case 1:
                this.host.iconLeft.setImageResource(2131231428);
                this.host.iconLeft.setAlpha(127);
                this.host.iconRight.setImageResource(2131231322);
                this.host.iconRight.setAlpha(255);
                this.host.iconCenter.setImageResource(2131231280);
                // clearPaint uses PorterDuff CLEAR, so strokes made with it turn painted pixels
                // back to transparent.
                this.host.strokePaint = this.host.clearPaint;
                this.host.colorPanel.setVisibility(View.INVISIBLE);
                this.host.activity.getClass();
                return;
            case 2:
                this.host.colorMode = true;
                this.host.iconCenter.setImageResource(2131231279);
                this.host.colorPanel.setVisibility(View.VISIBLE);
                this.host.activity.getClass();
                return;
            default:
                this.host.colorPanel.setVisibility(View.INVISIBLE);
                this.host.colorMode = false;
                this.host.activity.getClass();
                return;
        }
    }

}
