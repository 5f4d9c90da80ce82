package com.bramerel.editor.velnevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo fitted and centred through its image matrix, and hands touches to the tool in
 * bitmap coordinates.
 */
public class ScaleImage extends ImageView {
    public float[] matrixValues = new float[9];
    public Matrix savedMatrix = new Matrix();
    public TouchInterface touchInterface;
    public OnScaleAndMoveInterface scaleAndMoveInterface;

    /** Action 0 is press, 1 move, 2 release. */
    public interface TouchInterface {
        void onImageTouch(float x, float y, float scale, int action);
    }

    /** A tool that keeps its own overlay over the image while it is shown. */
    public interface OnScaleAndMoveInterface {
    }

    public ScaleImage(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnTouchInterface(TouchInterface touchInterface) {
        this.touchInterface = touchInterface;
    }

    public void setOnScaleAndMoveInterface(OnScaleAndMoveInterface scaleAndMoveInterface) {
        this.scaleAndMoveInterface = scaleAndMoveInterface;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Scales the drawable to fit the view inside its padding and centres it.
    public void fitImage() {
        Drawable drawable = getDrawable();
        if (savedMatrix == null) {
            savedMatrix = new Matrix();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        savedMatrix.reset();
        savedMatrix.postScale(scale, scale);
        savedMatrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f, (height - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(savedMatrix);
        savedMatrix.getValues(matrixValues);
    }

    /** The scale that fits the whole drawable inside the padded view. */
    public float getCalculatedMinScale() {
        Drawable drawable = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(width / drawable.getIntrinsicWidth(), height / drawable.getIntrinsicHeight());
    }

    /** View x of an image x. */
    public float toViewX(float x) {
        getImageMatrix().getValues(matrixValues);
        return getPaddingLeft() + matrixValues[Matrix.MTRANS_X] + x * matrixValues[Matrix.MSCALE_X];
    }

    // This view has no pinch zoom: the flags are kept for the tools that set them.
    public boolean zoomEnabled = true, fixedFit;

    public void setInteraction(boolean zoomEnabled, boolean fixedFit) {
        this.zoomEnabled = zoomEnabled;
        this.fixedFit = fixedFit;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInterface == null) {
            return super.onTouchEvent(event);
        }
        getImageMatrix().getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float x = (event.getX() - getPaddingLeft() - matrixValues[Matrix.MTRANS_X]) / scale;
        float y = (event.getY() - getPaddingTop() - matrixValues[Matrix.MTRANS_Y]) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchInterface.onImageTouch(x, y, scale, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                touchInterface.onImageTouch(x, y, scale, 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchInterface.onImageTouch(x, y, scale, 2);
                break;
        }
        return true;
    }
}
