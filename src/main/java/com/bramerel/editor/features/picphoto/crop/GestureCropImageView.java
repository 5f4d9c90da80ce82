/*
 * One Matrix, currentMatrix, is the whole image transform. Every scale, rotation and drag is
 * posted onto it and then reapplied with setImageMatrix, and the transform listener hears the
 * resulting scale or angle. fitImageToCropBounds rebuilds the matrix whenever the bitmap or the
 * crop rectangle changes. At the end of a gesture the two runnables correct it in order: zoom
 * first so the image is large enough, then the shift. Both work on the crop rectangle mapped back
 * into image pixels. cropImage reads the same matrix to render the result.
 */
package com.bramerel.editor.features.picphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import transform.ImageTransformHost;

/**
 * Shows the image under the crop rectangle. Pinch scales, one finger moves, and after a gesture the
 * image is moved and scaled back so that it covers the whole crop rectangle.
 */
public class GestureCropImageView extends ImageView {
    public final RectF cropRect = new RectF();
    public final Matrix currentMatrix = new Matrix();
    public float targetAspectRatio;
    public boolean rotateEnabled = true;
    public ImageTransformHost.ImageTransformListener transformListener;
    public ScaleListener scaleListener;
    public CropBoundsListener cropBoundsListener;
    public ScaleGestureDetector scaleDetector;
    /**
     * The previous pointer position; a move applies only the difference from it.
     */
    public float lastX;
    public float lastY;

    /** Scales the image up about the crop center until it can cover the crop rectangle. */
    public final Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            float[] bounds = cropBoundsInImage();
            // The crop box's size in image pixels compared with the image size. For example, a
            // crop spanning 1200 pixels of a 1000-pixel-wide image gives 1.2, and the image is
            // scaled up 1.2 times about the crop center. At 1 or below, the image is already large
            // enough and nothing changes.
            float factor = Math.max((bounds[2] - bounds[0]) / imageWidth(), (bounds[3] - bounds[1]) / imageHeight());
            if (factor > 1.0f) {
                postScale(factor, cropRect.centerX(), cropRect.centerY());
            }
        }
    };

    /** Moves the image so that the crop rectangle lies inside it. */
    public final Runnable wrapBoundsRunnable = new Runnable() {
        @Override
        public void run() {
            float[] bounds = cropBoundsInImage();
            float dx = 0.0f;
            float dy = 0.0f;
            // Each axis is corrected on one side only. A left edge at -30 gives dx = 30. A crop
            // wider than the image cannot be fixed by shifting, which is why zoomRunnable runs
            // first.
            if (bounds[0] < 0.0f) {
                dx = -bounds[0];
            } else if (bounds[2] > imageWidth()) {
                dx = imageWidth() - bounds[2];
            }
            if (bounds[1] < 0.0f) {
                dy = -bounds[1];
            } else if (bounds[3] > imageHeight()) {
                dy = imageHeight() - bounds[3];
            }
            // The shift is found in image coordinates; the crop moves by it, so the image moves
            // by the opposite vector in view coordinates.
            float[] vector = {-dx, -dy};
            // mapVectors applies scale and rotation but not translation, so the shift in image
            // pixels becomes the matching shift in view pixels.
            currentMatrix.mapVectors(vector);
            currentMatrix.postTranslate(vector[0], vector[1]);
            setImageMatrix(currentMatrix);
        }
    };

    public interface ScaleListener {
        void onScaleEnd();
    }

    public interface CropBoundsListener {
        void onCropAspectRatioChanged(float ratio);
    }

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * With no drawable this returns 1, so the divisions elsewhere never divide by zero.
     */
    public float imageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 1.0f : drawable.getIntrinsicWidth();
    }

    public float imageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 1.0f : drawable.getIntrinsicHeight();
    }

    /** The crop rectangle mapped into image pixels, as its bounding box {left, top, right, bottom}. */
    public float[] cropBoundsInImage() {
        Matrix inverse = new Matrix();
        currentMatrix.invert(inverse);
        RectF bounds = new RectF(cropRect);
        // mapRect returns the axis-aligned box around the mapped corners. Under rotation, this box
        // is larger than the crop itself.
        inverse.mapRect(bounds);
        return new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom};
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImageToCropBounds();
    }

    /** Centers the image on the crop rectangle at the smallest scale that covers it, keeping its angle. */
    public void fitImageToCropBounds() {
        if (getDrawable() == null || cropRect.isEmpty()) {
            return;
        }
        // The angle is read before the reset, so a rotation already applied survives a new bitmap
        // or crop rectangle.
        float angle = getCurrentAngle();
        // This is the scale that covers the crop. A 2000x1000 image under a 600x600 crop takes
        // max(0.3, 0.6) = 0.6 and becomes 1200x600: the height fits exactly and the width
        // overflows.
        float scale = Math.max(cropRect.width() / imageWidth(), cropRect.height() / imageHeight());
        currentMatrix.reset();
        currentMatrix.postScale(scale, scale);
        // With those numbers and a crop from (0,0) to (600,600), the offsets are 300 - 600 = -300
        // and 300 - 300 = 0, so the image is centered on the crop.
        currentMatrix.postTranslate(cropRect.centerX() - imageWidth() * scale / 2.0f, cropRect.centerY() - imageHeight() * scale / 2.0f);
        if (angle != 0.0f) {
            currentMatrix.postRotate(angle, cropRect.centerX(), cropRect.centerY());
            // After the rotation, the unrotated cover scale no longer covers the crop's rotated
            // bounds, so zoomRunnable enlarges the image.
            zoomRunnable.run();
        }
        setImageMatrix(currentMatrix);
        if (transformListener != null) {
            transformListener.onScale(getCurrentScale());
        }
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        fitImageToCropBounds();
    }

    public void setTargetAspectRatio(float ratio) {
        // 0 stands for the image's own ratio.
        targetAspectRatio = ratio == 0.0f && getDrawable() != null ? imageWidth() / imageHeight() : ratio;
        if (cropBoundsListener != null) {
            cropBoundsListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public void setImageToWrapCropBounds(boolean animate) {
        if (getDrawable() == null || cropRect.isEmpty()) {
            return;
        }
        if (animate) {
            // Posted in this order so the queue runs the zoom before the shift. ACTION_DOWN
            // removes both if a new touch comes before they run.
            post(zoomRunnable);
            post(wrapBoundsRunnable);
        } else {
            zoomRunnable.run();
            wrapBoundsRunnable.run();
        }
    }

    public void postScale(float factor, float px, float py) {
        currentMatrix.postScale(factor, factor, px, py);
        setImageMatrix(currentMatrix);
        if (transformListener != null) {
            transformListener.onScale(getCurrentScale());
        }
    }

    public void postRotate(float degrees, float px, float py) {
        currentMatrix.postRotate(degrees, px, py);
        setImageMatrix(currentMatrix);
        if (transformListener != null) {
            transformListener.onRotate(getCurrentAngle());
        }
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        // Reads the scale from the first column, so rotation does not change it. At scale 2
        // rotated 90°, MSCALE_X is 0 and MSKEW_Y is 2, which gives 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        // MSKEW_X is -s·sin θ and MSCALE_X is s·cos θ, so atan2 yields -θ, hence the negation. A
        // 30° rotation reads back as 30.
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180.0d / Math.PI));
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setTransformImageListener(ImageTransformHost.ImageTransformListener listener) {
        transformListener = listener;
    }

    public void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    /** The longest side a loaded image may have: the screen's diagonal. */
    public int getMaxBitmapSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A 1080x1920 screen gives about 2202.
        return (int) Math.sqrt(Math.pow(metrics.widthPixels, 2.0d) + Math.pow(metrics.heightPixels, 2.0d));
    }

    /**
     * The part of the image under the crop rectangle, drawn from source (the same picture as the
     * shown one, at any size) at the shown scale's resolution in source pixels.
     */
    public Bitmap cropImage(Bitmap source) {
        float sourceScale = source.getWidth() / imageWidth();
        // View pixels per source pixel. With 0.5 shown and a 4000-wide source behind a 1000-wide
        // drawable (sourceScale 4), the result is 0.125, and a 600-wide crop becomes 4800 output
        // pixels.
        float scale = getCurrentScale() / sourceScale;
        int width = Math.max(1, Math.round(cropRect.width() / scale));
        int height = Math.max(1, Math.round(cropRect.height() / scale));
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f / sourceScale, 1.0f / sourceScale);
        // The chain maps source pixels to drawable pixels, then to view pixels through
        // currentMatrix, then to crop-relative coordinates, and finally stretches them to the
        // output size.
        matrix.postConcat(currentMatrix);
        matrix.postTranslate(-cropRect.left, -cropRect.top);
        matrix.postScale(width / cropRect.width(), height / cropRect.height());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(result).drawBitmap(source, matrix, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(wrapBoundsRunnable);
                removeCallbacks(zoomRunnable);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A one-finger drag pans only when no pinch is running, so a pinch does not also
                // pan.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    currentMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(currentMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The anchor moves to a finger that is still down (index 1 if index 0 lifted,
                // otherwise 0), so the next move does not jump by the distance between fingers.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every gesture end, a plain tap included, queues the correction and reports
                // onScaleEnd, even when nothing was scaled.
                setImageToWrapCropBounds(true);
                if (scaleListener != null) {
                    scaleListener.onScaleEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
