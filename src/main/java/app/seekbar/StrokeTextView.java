package app.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text input drawn with an outline: the stroke in strokeColor first, then the text in its own
 * colour over it.
 */
public class StrokeTextView extends AppCompatEditText {
    public float strokeWidth = 1f;
    public int strokeColor = 0xFF000000;
    public int colorText;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorText = getCurrentTextColor();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getColorText() {
        return colorText;
    }

    @Override
    public void setTextColor(int color) {
        colorText = color;
        super.setTextColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline pass uses the same layout, only the paint changes.
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(strokeWidth);
        super.setTextColor(strokeColor);
        super.onDraw(canvas);
        getPaint().setStyle(Paint.Style.FILL);
        super.setTextColor(colorText);
        super.onDraw(canvas);
    }
}
