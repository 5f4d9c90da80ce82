/*
 * Maps a double value between minValue and maxValue onto a horizontal track inset by the thumb
 * radius, and draws a highlighted segment from the start point to the thumb. setProgress only
 * clamps and redraws. Touch handling calls it, then reports the rounded value to the listener,
 * with a start call on press and a stop call on release or cancel.
 */
package com.bramerel.editor.velnevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar whose value runs from minValue to maxValue and is drawn from a start point (0) to the
 * thumb. Dragging reports the value on each move; setProgress moves the thumb silently.
 */
public class StartPointSeekBar extends View {
    /**
     * valueToX divides by maxValue - minValue, so the two must differ.
     */
    public double minValue = -50.0;
    public double maxValue = 50.0;
    public double progress;
    public OnSeekBarChangeListener listener;
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSeekBarChangeListener {
        void onSeekStarted(StartPointSeekBar seekBar);

        void onSeekStopped(StartPointSeekBar seekBar);

        /**
         * Receives progress rounded to the nearest whole number, e.g. 12.6 gives 13.
         */
        void onAnimationTick(long value);
    }

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4f);
        rangePaint.setColor(Color.WHITE);
        rangePaint.setStrokeWidth(6f);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double value) {
        // With the default range, 70 becomes 50 and -80 becomes -50.
        progress = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    private float thumbRadius() {
        // The radius follows the view height, e.g. 20 for a height of 60.
        return getHeight() / 3f;
    }

    private float valueToX(double value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        // With width 300, height 60 and no padding, left is 20 and the track is 260 wide, so value
        // 0 in -50..50 sits at 20 + 0.5 * 260 = 150.
        return left + (float) ((value - minValue) / (maxValue - minValue)) * width;
    }

    private double xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        // Touches past either end clamp to the range ends, and a track with no width gives
        // minValue.
        double fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - left) / width));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(valueToX(minValue), y, valueToX(maxValue), y, trackPaint);
        // The start point is 0 pulled into the range, so a range of 10..90 starts its highlight at
        // 10.
        double start = Math.max(minValue, Math.min(maxValue, 0.0));
        canvas.drawLine(valueToX(start), y, valueToX(progress), y, rangePaint);
        canvas.drawCircle(valueToX(progress), y, thumbRadius(), thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onSeekStarted(this);
                }
                // fall through: the press moves the thumb too
            case MotionEvent.ACTION_MOVE:
                setProgress(xToValue(event.getX()));
                if (listener != null) {
                    listener.onAnimationTick(Math.round(progress));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSeekStopped(this);
                }
                break;
        }
        // Consumes every event while enabled, so moves and the release keep arriving after the
        // press.
        return true;
    }
}
