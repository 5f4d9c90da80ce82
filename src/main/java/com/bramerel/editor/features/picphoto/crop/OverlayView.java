/*
 * Holds the crop rectangle in view coordinates and owns its geometry. setupCropBounds recomputes
 * it when the layout or the ratio changes, reports it to the listener and redraws. onDraw only
 * paints what that method stored.
 */
package com.bramerel.editor.features.picphoto.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the view outside the crop rectangle and frames it. The rectangle is the largest one of the
 * target ratio that fits the padded view, centered.
 */
public class OverlayView extends View {
    public final RectF cropViewRect = new RectF();
    public float targetAspectRatio;
    public CropRectListener cropRectListener;
    public final Paint dimPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface CropRectListener {
        void onCropRectUpdated(RectF rect);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x8C000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        // Before the first layout the width is 0, so the ratio is only stored, and onLayout
        // applies it later.
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    public void setupCropBounds() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // Ratio 0 (not known yet) takes the whole padded view.
        float ratio = targetAspectRatio > 0.0f ? targetAspectRatio : width / height;
        float cropWidth = width;
        // Fits by width first, then by height if the result is too tall. In a 1000x800 padded
        // area, ratio 1 first gives 1000 tall, which is too high, so the crop becomes 800x800.
        // Ratio 2 gives 1000x500.
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float cx = left + width / 2.0f;
        float cy = top + height / 2.0f;
        cropViewRect.set(cx - cropWidth / 2.0f, cy - cropHeight / 2.0f, cx + cropWidth / 2.0f, cy + cropHeight / 2.0f);
        if (cropRectListener != null) {
            cropRectListener.onCropRectUpdated(cropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        // EVEN_ODD turns the area covered by both rectangles into a hole, so only the part outside
        // the crop is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0.0f, 0.0f, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropViewRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropViewRect, framePaint);
    }
}
