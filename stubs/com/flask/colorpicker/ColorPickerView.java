// Stand-in for the colour-wheel view of the com.flask colour-picker library (no registry serves it).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue/saturation wheel: the angle gives the hue, the distance from the centre the saturation.
 * Touching it selects the colour under the finger; density is the number of rings drawn.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The colour at (x, y) of a wheel of the given radius centred at (cx, cy). */
    public static int colorAt(float x, float y, float cx, float cy, float radius) {
        float dx = x - cx;
        float dy = y - cy;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360.0) % 360.0);
        float sat = Math.min(1.0f, (float) Math.hypot(dx, dy) / radius);
        return Color.HSVToColor(new float[]{hue, sat, 1.0f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float radius = Math.min(cx, cy);
        float dot = radius / density / 2.0f;
        for (int ring = 0; ring <= density; ring++) {
            float r = radius * ring / density;
            int count = Math.max(1, ring * 6);
            for (int i = 0; i < count; i++) {
                double a = 2 * Math.PI * i / count;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                paint.setColor(colorAt(x, y, cx, cy, radius));
                canvas.drawCircle(x, y, wheelType == WHEEL_TYPE.FLOWER ? dot * (1 + ring / (float) density) : dot, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        selectedColor = colorAt(event.getX(), event.getY(), cx, cy, Math.min(cx, cy));
        if (listener != null) {
            listener.onColorChanged(selectedColor);
        }
        return true;
    }
}
