/*
 * Turns horizontal drags into a running scroll amount. onTouchEvent tracks the finger's x, adds
 * the opposite of each move to totalScroll, and tells scrollingListener at the start, on each move
 * and at the end. onDraw shifts evenly spaced vertical ticks by totalScroll so they slide with the
 * finger.
 */
package sweet.selfie.transport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of ticks that scrolls sideways under the finger and reports how far it went.
 */
public class HorizontalProgressWheelView extends View {
    public ScrollingListener scrollingListener;
    public float lastTouchX;
    /**
     * Grows as the finger moves left and shrinks as it moves right; nothing in this class resets
     * it.
     */
    public float totalScroll;
    public final float tickSpacing;
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(float distance, float totalDistance);

        void onScrollEnd();
    }

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, e.g. 16 px at density 2; the tick stroke is one such
        // pixel wide.
        tickSpacing = 8.0f * getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getX() - lastTouchX;
                // Moves with no horizontal change neither redraw nor notify the listener.
                if (distance != 0.0f) {
                    lastTouchX = event.getX();
                    totalScroll -= distance;
                    invalidate();
                    if (scrollingListener != null) {
                        scrollingListener.onScroll(-distance, totalScroll);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                break;
            default:
                break;
        }
        // Returning true for every event, DOWN included, is what makes the view receive the MOVE
        // and UP events that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Java's remainder keeps the sign of totalScroll. With a 16 px spacing, totalScroll 20
        // puts the first tick at -4 and -20 puts it at 4, so the ticks drift right as the finger
        // moves right.
        float offset = -(totalScroll % tickSpacing);
        float height = getHeight();
        for (float x = offset; x < getWidth(); x += tickSpacing) {
            canvas.drawLine(x, height / 4.0f, x, height * 3.0f / 4.0f, tickPaint);
        }
    }
}
