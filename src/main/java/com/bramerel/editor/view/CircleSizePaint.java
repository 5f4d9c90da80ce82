/*
 * Draws a preview of the brush as a circle centred in the view, whose radius, colour, edge
 * softness and opacity come from public fields and setters. Each setter stores its value and calls
 * invalidate, and onDraw rebuilds the paint from the current fields before drawing, so a change
 * takes effect on the next frame. The view does not consume touches.
 */
package com.bramerel.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.StyleableAttrs;

public class CircleSizePaint extends View {
    public boolean show;
    public Paint paint;
    public int color;
    public int size;
    public int hardness;
    public int alphaPaint;

    public CircleSizePaint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        show = true;
        color = Color.WHITE;
        size = 50;
        hardness = 100;
        alphaPaint = 255;
        // Only on Android Q and later is the colour read from the first styled attribute; on older
        // versions it stays white, and no paint exists until the first onDraw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.attrs, 0, 0);
            color = obtainStyledAttributes.getColor(0, Color.WHITE);
            updatePaint();
            obtainStyledAttributes.recycle();
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    // Rebuilds the brush paint; a hardness below 100 softens the edge with a blur.
    public final void updatePaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        // The blur radius grows as hardness drops: size 50 with hardness 50 gives 50 × 50 × 1.8 /
        // 200 = 22.5, and hardness 0 or below gives 50 × 1.8 / 2 = 45; hardness of 100 or more, or
        // a size of zero or less, leaves the edge sharp.
        paint.setMaskFilter((hardness >= 100 || size <= 0) ? null : hardness > 0 ? new BlurMaskFilter((100 - hardness) * size * 1.8f / 200.0f, BlurMaskFilter.Blur.NORMAL) : new BlurMaskFilter((size * 1.8f) / 2.0f, BlurMaskFilter.Blur.NORMAL));
    }

    public int getAlphaPaint() {
        return alphaPaint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!show) return;
        updatePaint();
        // The circle goes onto a fresh offscreen bitmap so the whole shape, blur included, can be
        // faded by one alpha when it is copied onto the view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Path path = new Path();
        path.addCircle(getWidth() / 2, getHeight() / 2, size, Path.Direction.CW);
        canvas1.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas1.drawPath(path, paint);
        canvas.drawColor(getResources().getColor(R.color.gray_50));
        Paint pp = new Paint();
        // Opacity comes from this second paint, because updatePaint always sets the brush paint
        // itself to alpha 255.
        pp.setAlpha(alphaPaint);
        canvas.drawBitmap(bitmap, 0, 0, pp);
    }

    public void setAlphaPaint(int alphaPaint) {
        this.alphaPaint = alphaPaint;
        invalidate();
    }

    public void setHardness(int hardness) {
        this.hardness = hardness;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }
}
