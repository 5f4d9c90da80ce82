/*
 * Lets a finger erase or restore parts of a sticker's drawn bitmap. Each touch is mapped through
 * the inverse of the sticker's canvas matrix into bitmap coordinates and added to one path. Each
 * move redraws the whole path onto a fresh copy of the last committed step. Lifting the finger
 * commits a snapshot to history and trims redoHistory to match. onDraw shows the working bitmap
 * through the same matrix, so the erased copy sits exactly over the sticker, and the sticker's
 * getScale keeps the stroke's width and softness constant on screen.
 */
package app.crop2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sweet.selfie.pojo.drawerItems.reflect.EraserCallback;

/**
 * The sticker eraser: drawn over the sticker with the sticker's matrix, a finger erases (mode 2)
 * or paints the sticker back (mode 3) in a stroke of sizeEraser pixels, soft by (100 - hardness).
 * Each stroke is a step of history; redoHistory keeps every step, so a step undone can be redone.
 */
public class EraserView extends View {
    public interface EraserViewListener {
    }

    /**
     * Committed, immutable snapshots; index 0 is the sticker as it was at construction, so undo is
     * offered only while more than one step exists.
     */
    public final ArrayList<Bitmap> history = new ArrayList<>();
    /**
     * Starts out sharing history's first snapshot; it holds history's steps plus any steps past
     * history's end, and only those extra steps can be redone.
     */
    public final List<Bitmap> redoHistory = new ArrayList<>();
    private final ImageEditor sticker;
    /**
     * The sticker's finished bitmap at construction; mode 3 paints its pixels back through a
     * shader.
     */
    private final Bitmap original;
    /**
     * Mutable copy that strokes are drawn into; it is replaced by a fresh copy of the last history
     * step before every redraw.
     */
    private Bitmap working;
    private int mode = 2;
    private boolean zoomMode;
    private int sizeEraser = 50;
    private int hardness = 50;
    private int bitmapAlpha = 255;
    private Matrix pipMatrix;
    private EraserCallback callbackListener;
    private EraserViewListener undoRedoListener;
    private final Path path = new Path();
    private final float[] point = new float[2];

    public EraserView(Activity activity, ImageEditor sticker) {
        super(activity);
        this.sticker = sticker;
        this.original = sticker.getSavedStickerBitmap();
        this.working = original.copy(Bitmap.Config.ARGB_8888, true);
        history.add(working.copy(Bitmap.Config.ARGB_8888, false));
        redoHistory.add(history.get(0));
    }

    public void setSizeEraser(int size) {
        sizeEraser = size;
    }

    public int getSizeEraser() {
        return sizeEraser;
    }

    public void setHardnessEraser(int hardness) {
        this.hardness = hardness;
    }

    public int getHardness() {
        return hardness;
    }

    public void setBitmapAlpha(int alpha) {
        bitmapAlpha = alpha;
        invalidate();
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public void setPipMatrix(Matrix matrix) {
        pipMatrix = matrix;
    }

    public void setCallbackListener(EraserCallback listener) {
        callbackListener = listener;
    }

    public void setUndoRedoStageChangeListener(EraserViewListener listener) {
        undoRedoListener = listener;
    }

    /** 2 erases, 3 paints the sticker back. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** While on, touches go through to the photo below (to zoom it) instead of erasing. */
    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }

    /** The erased sticker: the current step. */
    public Bitmap getSourceBitmap() {
        return working;
    }

    public void restoreLastBitmap() {
        // Throws away any uncommitted stroke pixels by copying the newest snapshot; history is
        // never empty because the constructor seeds it.
        working = history.get(history.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
    }

    public void updateUndoRedoState() {
        if (callbackListener != null) {
            // Undo needs a step beyond the first; redo needs redoHistory to reach past history's
            // end, e.g. history 3 and redoHistory 5 allows redo.
            callbackListener.onUndoRedoChanged(history.size() > 1, redoHistory.size() > history.size());
        }
    }

    private Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Dividing by the sticker's scale keeps the stroke sizeEraser pixels wide on screen once
        // the bitmap is drawn scaled; a non-positive scale falls back to 1 so nothing divides by
        // zero.
        float scale = sticker.getScale() > 0 ? sticker.getScale() : 1.0f;
        paint.setStrokeWidth(sizeEraser / scale);
        // Softness grows as hardness drops: sizeEraser 50, hardness 50 and scale 2 give
        // 50*50/200/2 = 6.25, while hardness 100 gives 0 and so no blur filter.
        float blur = (100 - hardness) * sizeEraser / 200.0f / scale;
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        // Mode 3 fills the stroke with the original's pixels at the same coordinates; every other
        // mode uses DST_OUT, which clears the working bitmap's alpha under the stroke.
        if (mode == 3) {
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return paint;
    }

    private void map(MotionEvent event) {
        Matrix inverse = new Matrix();
        // The inverse turns a screen touch into a pixel position in the sticker bitmap, matching
        // how onDraw maps the bitmap onto the screen.
        sticker.getCanvasMatrix().invert(inverse);
        point[0] = event.getX();
        point[1] = event.getY();
        inverse.mapPoints(point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unclaimed, so the view below can take it.
        if (zoomMode) {
            return false;
        }
        map(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                restoreLastBitmap();
                path.reset();
                path.moveTo(point[0], point[1]);
                // A tiny second point gives a tap a segment of non-zero length, so the round caps
                // draw a dot.
                path.lineTo(point[0] + 0.1f, point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(point[0], point[1]);
                drawStroke();
                Bitmap step = working.copy(Bitmap.Config.ARGB_8888, false);
                history.add(step);
                // A new stroke drops every redoable step: history grows from 3 to 4, so a
                // redoHistory of 5 is cut to 3 and then gets the new step, ending equal to
                // history.
                while (redoHistory.size() >= history.size()) {
                    redoHistory.remove(redoHistory.size() - 1);
                }
                redoHistory.add(step);
                updateUndoRedoState();
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger landing, neither extend nor redraw the
                // stroke.
                return true;
        }
        drawStroke();
        invalidate();
        return true;
    }

    private void drawStroke() {
        // Restoring first draws the whole path once over the committed step; drawing it again over
        // the previous move's result would stack the soft edges and erase or restore more.
        restoreLastBitmap();
        new Canvas(working).drawPath(path, strokePaint());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The alpha only dims this preview and is never written into working.
        paint.setAlpha(bitmapAlpha);
        canvas.save();
        canvas.concat(sticker.getCanvasMatrix());
        canvas.drawBitmap(working, 0.0f, 0.0f, paint);
        canvas.restore();
    }
}
