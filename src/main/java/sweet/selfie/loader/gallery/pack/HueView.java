/*
 * Vertical hue slider that paints a full-spectrum gradient track and converts between slider
 * position and hue in degrees, with position 0 at hue 360 and position 1 at hue 0. Slider moves
 * arrive through onValueChanged, become a hue and go through applyHue, which repaints and, for
 * user moves only, pushes the hue into the picker's selection view and colour preview. The
 * gradient is rebuilt from the thumb bounds on each size change.
 */
package sweet.selfie.loader.gallery.pack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import app.blender.VerticalSlider;
import sweet.selfie.leading.ColorPickerView;
import sweet.selfie.program.state.provider.SelectView;
import util.ThreadUtils;

public class HueView extends VerticalSlider {

    public interface HueListener {
    }

    public float hue = 0F; // 0...360
    @NonNull
    public final Paint paint2 = new Paint();
    public LinearGradient gradient;
    public HueListener listener;

    public HueView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setWillNotDraw(false);
    }

    @Override
    public final void onValueChanged(float value) {
        // Inverts slider position: value 0.25 gives 360 - 90 = 270 degrees, and value 1 gives 0.
        final float hue = 360F - value * 360F;
        applyHue(hue, true);
    }

    public final void applyHue(float newHue, boolean user) {
        hue = newHue;

        // invalidate may only be called on the UI thread, so other threads go through
        // postInvalidate.
        if (ThreadUtils.isMainThread()) {
            invalidate();
        }
        else {
            postInvalidate();
        }

        // Programmatic updates pass user false and only repaint this view; the listener is cast to
        // ColorPickerView, so any other HueListener implementation fails here.
        if (listener != null && user) {
            final float currentHue = hue;
            final SelectView selectView = ((ColorPickerView) listener).selectView;
            selectView.hue = currentHue;
            selectView.updateSelection();
            final SelectView.ColorListener selectionListener = selectView.listener;
            if (selectionListener != null) {
                final int colorSelection = selectView.getColorSelection();
                final ColorPickerView picker = (ColorPickerView) selectionListener;
                picker.colorPreview.setColor(colorSelection);
                picker.updateColor();
            }
            if (ThreadUtils.isMainThread()) {
                selectView.invalidate();
            }
            else {
                selectView.postInvalidate();
            }
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        trackRect.set(0F, 0F, getWidth(), getHeight());
        paint2.setShader(gradient);
        final float r = density * 2F;
        canvas.drawRoundRect(trackRect, r, r, paint2);
        // The onValueChanged mapping run backwards, so hue 270 draws the thumb at 0.25.
        final float value = (360F - hue) / 360F;
        drawThumb(value, canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float[] pos = new float[360 + 1];
        final int[] colors = new int[pos.length];
        final float[] hsv = new float[3];
        hsv[1] = 1F;
        hsv[2] = 1F;
        // Stop i sits at fraction i/360 with hue 360 - i, matching the slider mapping; full
        // saturation and value give pure spectrum colours.
        for (int i = 0; i <= 360; ++i) {
            pos[i] = i / 360F;
            hsv[0] = (float) (360 - i);
            colors[i] = Color.HSVToColor(hsv);
        }
        final float y = thumbRect.top;
        gradient = new LinearGradient(thumbRect.left, y, thumbRect.left, thumbRect.bottom, colors, pos, Shader.TileMode.CLAMP);
    }

    public void setHueSelection(float newHue) {
        applyHue(newHue, false);
    }

    public void setListener(HueListener listener) {
        this.listener = listener;
    }
}
