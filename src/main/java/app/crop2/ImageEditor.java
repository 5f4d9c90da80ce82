/*
 * Draws one bitmap sticker on a photo and lets touch move, scale and rotate it.
 * getSavedStickerBitmap builds the displayed bitmap from the source, a colour layer or tint, a
 * four-point skew and a blur, then caches it until a setter marks it dirty. onDraw, hit testing,
 * flip and rotate all work in the sticker's own coordinates through the canvas matrix in
 * stickerData. Touch gestures change that matrix in screen coordinates. Selection changes and
 * drags are reported to the optional listeners.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.bramerel.editor.sticker.StickerData;
import com.bramerel.frame.collageFunction.textsticker.BaseData;

import overlay.TextStickerListener;
import sticker.StickerItem;

/**
 * One bitmap sticker on the photo. Its source bitmap goes through colour, skew (src2 to dst2) and
 * blur into the saved sticker bitmap, which is drawn through the canvas matrix with the sticker's
 * alpha. A touch on it selects it; one finger moves it, two fingers scale and turn it; a touch
 * elsewhere deselects it.
 */
public class ImageEditor extends StickerItem {
    public interface StickerViewListener {
        void onDuplicate(Bitmap bitmap, Matrix matrix);

        void onStickerDeselected();

        void onStickerSelected(ImageEditor sticker);
    }

    /** Told of a colour chosen for the sticker. */
    public interface ColorClearListener {
        void onColorSelected(int color);
    }

    public final StickerData stickerData = new StickerData();
    /**
     * Same object as stickerData, not a copy.
     */
    public final StickerData viewport = stickerData;
    public Bitmap sourceBitmap;
    /**
     * Its alpha is the sticker's opacity, applied whenever the saved bitmap is drawn.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public int blurRadius;
    public float skewX;
    public float skewY;
    public int colorValue;
    public int colorIndex;
    public boolean showFrame = true;
    public boolean editMode = true;
    /**
     * While true, the next getSavedStickerBitmap call rebuilds savedBitmap; each setter here that
     * changes a build input sets it.
     */
    public boolean dirty = true;
    public int index;
    public String filePath;

    private Bitmap colorBitmap;
    private Bitmap savedBitmap;
    /**
     * Four source and four destination corners as x,y pairs for the skew; both must be set for it
     * to apply.
     */
    private float[] src2;
    private float[] dst2;
    private boolean viewSelected;
    private TextStickerListener listener;
    private StickerViewListener stickerViewListener;
    private ColorClearListener uiListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] point = new float[2];
    /**
     * Touch state from the previous event, updated on each handled move so a move applies only the
     * change since the one before.
     */
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private boolean touching;

    public ImageEditor(Context context, Bitmap bitmap, String name, String filePath) {
        super(context);
        this.sourceBitmap = bitmap;
        this.filePath = filePath;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The frame is 2 dp wide, e.g. 6 px at density 3, before the canvas matrix scales it.
        framePaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
    }

    public ImageEditor(Context context, Bitmap bitmap, int index, String filePath) {
        this(context, bitmap, (String) null, filePath);
        this.index = index;
    }

    @Override
    public BaseData getData() {
        return stickerData;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    public Matrix getCanvasMatrix() {
        // Returns the live matrix, not a copy: changing it moves the sticker, and EraserView reads
        // it on every draw.
        return stickerData.canvasMatrix;
    }

    public Matrix getStickerMatrix() {
        return stickerData.canvasMatrix;
    }

    public void setMatix(Matrix matrix) {
        // set copies the values, so later changes to the caller's matrix don't move the sticker.
        stickerData.canvasMatrix.set(matrix);
        invalidate();
    }

    public void setTextAndStickerSelectedListner(TextStickerListener listener) {
        this.listener = listener;
    }

    public void setStickerViewEditModeListener(StickerViewListener listener) {
        this.stickerViewListener = listener;
    }

    public void setUiListener(ColorClearListener listener) {
        this.uiListener = listener;
    }

    public void setViewSelected(boolean selected) {
        viewSelected = selected;
        invalidate();
    }

    public void setBitmapAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public int getBitmapAlpha() {
        return paint.getAlpha();
    }

    public void setBlurSticker(int radius) {
        blurRadius = radius;
        dirty = true;
        invalidate();
    }

    public int getBlurSticker() {
        return blurRadius;
    }

    /** A new source (from the eraser, adjust or effect tools); colour and skew start again. */
    public void setStickerSource(Bitmap bitmap) {
        sourceBitmap = bitmap;
        colorBitmap = null;
        src2 = null;
        dst2 = null;
        dirty = true;
        invalidate();
    }

    /** The colour layer: a given bitmap is shown as it is; null shows the source tinted by colorValue. */
    public void setColorBitmap(Bitmap bitmap) {
        colorBitmap = bitmap;
        dirty = true;
        invalidate();
    }

    public float[] getSrc2() {
        return src2;
    }

    public void setSrc2(float[] points) {
        src2 = points;
        dirty = true;
        invalidate();
    }

    public void setDst2(float[] points) {
        dst2 = points;
        dirty = true;
        invalidate();
    }

    /** Mirrors the sticker about its centre: (-1, 1) left to right, (1, -1) top to bottom. */
    public void flip(float sx, float sy) {
        Bitmap bitmap = getSavedStickerBitmap();
        // preScale acts in bitmap coordinates before the existing transform, so the sticker
        // mirrors about its own centre where it already stands.
        stickerData.canvasMatrix.preScale(sx, sy, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        invalidate();
    }

    public void rotate(float degrees) {
        Bitmap bitmap = getSavedStickerBitmap();
        // As with flip, turning about the bitmap's centre keeps the sticker in place.
        stickerData.canvasMatrix.preRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        stickerData.canvasMatrix.getValues(values);
        // The length of the transformed x axis, so rotation and mirroring leave it unchanged:
        // rotated 90 degrees at scale 2 gives hypot(0, 2) = 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The sticker as drawn: source, then colour, skew and blur. */
    public Bitmap getSavedStickerBitmap() {
        // Returns the cached bitmap until an input changes.
        if (!dirty && savedBitmap != null) {
            return savedBitmap;
        }
        Bitmap bitmap = colorBitmap != null ? colorBitmap : sourceBitmap;
        // SRC_ATOP paints the colour only where the source has alpha, so the tint keeps the
        // sticker's shape, and working on a copy leaves sourceBitmap untouched.
        if (colorBitmap == null && colorValue != 0) {
            bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(bitmap).drawColor(colorValue, PorterDuff.Mode.SRC_ATOP);
        }
        if (src2 != null && dst2 != null) {
            Matrix skew = new Matrix();
            // Maps the four src2 corners onto dst2, each array holding four x,y pairs; the result
            // keeps the input's size, so skewed parts that fall outside it are cut off.
            skew.setPolyToPoly(src2, 0, dst2, 0, 4);
            Bitmap skewed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(skewed).drawBitmap(bitmap, skew, new Paint(Paint.FILTER_BITMAP_FLAG));
            bitmap = skewed;
        }
        if (blurRadius > 0) {
            // Blurs by shrinking and scaling back up with filtering: 400 by 300 at radius 3 goes
            // to 100 by 75 and back. Math.max keeps each side at least 1, which createScaledBitmap
            // needs.
            int w = Math.max(1, Math.round(bitmap.getWidth() / (1.0f + blurRadius)));
            int h = Math.max(1, Math.round(bitmap.getHeight() / (1.0f + blurRadius)));
            bitmap = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true),
                    bitmap.getWidth(), bitmap.getHeight(), true);
        }
        savedBitmap = bitmap;
        dirty = false;
        return savedBitmap;
    }

    private RectF frame() {
        Bitmap bitmap = getSavedStickerBitmap();
        // Gives the sticker's bounds in its own coordinates, offset by xPos and yPos as in onDraw.
        RectF rect = new RectF(stickerData.xPos, stickerData.yPos,
                stickerData.xPos + bitmap.getWidth(), stickerData.yPos + bitmap.getHeight());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(stickerData.canvasMatrix);
        canvas.drawBitmap(getSavedStickerBitmap(), stickerData.xPos, stickerData.yPos, paint);
        // The frame is drawn inside the matrix, so it turns and scales with the sticker.
        if (viewSelected && showFrame && editMode) {
            canvas.drawRect(frame(), framePaint);
        }
        canvas.restore();
    }

    private boolean hit(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse matrix tests it against the rotated, scaled
        // sticker as drawn rather than against an upright box.
        stickerData.canvasMatrix.invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return frame().contains(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            // While editing is off, touches are left unclaimed and go on to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!hit(event.getX(), event.getY())) {
                    // A touch outside deselects only a selected sticker, so listeners hear of it
                    // once; returning false leaves the gesture to other stickers or views.
                    if (viewSelected) {
                        setViewSelected(false);
                        if (listener != null) {
                            listener.onStickerReleased(this);
                        }
                        if (stickerViewListener != null) {
                            stickerViewListener.onStickerDeselected();
                        }
                    }
                    return false;
                }
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                showFrame = true;
                setViewSelected(true);
                if (listener != null) {
                    listener.onStickerSelected(this);
                }
                if (stickerViewListener != null) {
                    stickerViewListener.onStickerSelected(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is taken only when the second finger lands, and later moves measure
                // against it.
                if (event.getPointerCount() == 2) {
                    lastSpan = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves from a gesture that never hit the sticker do nothing.
                if (!touching) {
                    return true;
                }
                if (event.getPointerCount() >= 2) {
                    float span = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    float cx = (event.getX(0) + event.getX(1)) / 2.0f;
                    float cy = (event.getY(0) + event.getY(1)) / 2.0f;
                    // Scales by the change in finger distance about the fingers' midpoint, e.g. a
                    // span going from 100 to 150 gives 1.5; skipping zero spans avoids dividing by
                    // zero.
                    if (lastSpan > 0.0f && span > 0.0f) {
                        stickerData.canvasMatrix.postScale(span / lastSpan, span / lastSpan, cx, cy);
                    }
                    // Rotates by the change in the fingers' angle; crossing the ±180 line gives a
                    // difference near 360, which lands on the same orientation.
                    stickerData.canvasMatrix.postRotate(angle - lastAngle, cx, cy);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    // One finger moves the sticker by the change since the last event, in screen
                    // coordinates because post applies after the existing transform.
                    stickerData.canvasMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (listener != null) {
                    listener.onStickerDragged(this);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Picks the pointer that stays (index 1 if the first lifted, else 0) as the new
                // one-finger base, so the sticker doesn't jump when a move resumes with one
                // finger.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(up);
                lastY = event.getY(up);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // The touch-up listener, if set, is told of the release.
                if (onDecorateViewTouchUp != null) {
                    onDecorateViewTouchUp.onStickerReleased(this);
                }
                return true;
            default:
                return true;
        }
    }
}
