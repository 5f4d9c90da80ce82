/*
 * Lets the user remove and paint back parts of a sticker image with finger strokes, or zoom and
 * pan it with two fingers when multiTouch is set. onTouchEvent maps each touch through
 * inverseMatrix into bitmap coordinates and extends erasePath or restorePath, depending on
 * restoreMode2. onDraw then rebuilds eraseBitmap from sourceBitmap and editBitmap from
 * restoreBitmap, draws the live path on top and composites both. When a finger lifts,
 * snapshotPending makes the next onDraw commit the layer to undoStack or redoStack, and
 * updateButtons syncs the undo and redo controls. setRestore bakes the result and restarts both
 * histories.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.crop2.ImageEditor;

import app.effect.FreeCropListener;

import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

/**
 * Erase-and-restore editor over a sticker bitmap. Outside restore mode a stroke is drawn with
 * erasePaint into eraseBitmap. In restore mode a stroke draws cropBitmap back in through the
 * stroke's shape. Each lifted stroke becomes one bitmap in the history of the current mode.
 */
public final class EraserView2 extends EraserView3 {
    public Paint cursorPaint;
    public Bitmap cropBitmap;
    /**
     * Kept as the inverse of transformMatrix by onDraw, so onTouchEvent can turn screen touches
     * back into bitmap pixels.
     */
    public Matrix inverseMatrix = new Matrix();
    public Bitmap originalBitmap;
    /**
     * Erase-mode history. Entry 0 is a copy of the base sourceBitmap, and each later entry is one
     * committed erase layer; undoIndex points at the current one.
     */
    public ArrayList<Bitmap> undoStack = new ArrayList<>();
    /**
     * Restore-mode history despite its name. Entry 0 is a blank bitmap, later entries are
     * editBitmap snapshots, and redoIndex points at the current one.
     */
    public ArrayList<Bitmap> redoStack = new ArrayList<>();
    public Path erasePath;
    /**
     * Selects which path, layer, stack and index every touch, commit and button update works on.
     */
    public boolean restoreMode2 = false;
    public int undoIndex = 0;
    public Bitmap restoreBitmap;
    public Path restorePath;
    /**
     * Set on ACTION_UP or ACTION_CANCEL and cleared in onDraw right after the commit, so a lift is
     * stored once, on the next frame.
     */
    public boolean snapshotPending = false;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public int redoIndex = 0;
    public Matrix transformMatrix = new Matrix();
    /**
     * pivotX and pivotY hold the midpoint of the two pointers from the last two-finger event and
     * serve as the zoom centre.
     */
    public float pivotX = 0, pivotY = 0, scaleFactor;
    public Bitmap stickerBitmap2,editBitmap;

    public Paint maskPaint,strokePaint2;
    /**
     * Drawing target for editBitmap, the per-frame restore layer.
     */
    public final Canvas bufferCanvas;
    /**
     * Last touch in bitmap coordinates; both zero hides the cursor circle in onDraw.
     */
    public float touchX2, touchY2;
    /**
     * When true, touches feed only the zoom and pan detectors and no stroke is drawn.
     */
    public boolean multiTouch = false;
    /**
     * Rebuilt from clipPath, clipped to stickerRegion, whenever getCenterX or getCenterY runs.
     */
    public Region clipRegion;
    public Region stickerRegion;
    public View redoOverlay;
    public View undoOverlay;
    public UndoListener undoListener;
    public Path clipPath;

    @Override
    public float getBlurRadius() {
        return this.blurRadius;
    }

    /**
     * Sets up a view with no clipPath, so getCenterX and getCenterY fall back to the middle of the
     * saved sticker.
     */
    public EraserView2(FragmentActivity ac, ImageEditor stickerView) {
        super(ac, stickerView);
        this.stickerBitmap2 = stickerView.getSavedStickerBitmap();
        float hitRadiusDp = 50f;
        float hitRadiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                hitRadiusDp,
                getResources().getDisplayMetrics()
        );

        this.scaleDetector = new ScaleGestureDetector(ac, new EraserScaleListener());
        this.gestureDetector = new GestureDetector(ac, new EraserGestureListener());

        this.clipRegion = new Region();
        // Rectangle covering the whole saved sticker, used as the clip when clipPath is turned
        // into clipRegion.
        this.stickerRegion = new Region(
                0,
                0,
                stickerBitmap2.getWidth(),
                stickerBitmap2.getHeight()
        );
        // transformMatrix is still the identity here, so inverseMatrix starts as the identity too.
        this.transformMatrix.invert(this.inverseMatrix);
        float centerX = getCenterX();
        float centerY = getCenterY();

        // editBitmap and restoreBitmap must match sourceBitmap's size, since all three are drawn
        // at 0,0 onto one another.
        this.editBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig()
        );

        this.restoreBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig()
        );

        this.bufferCanvas = new Canvas(editBitmap);
        // initPaints reads strokeWidth and blurRadius from the superclass, and initHistory needs
        // sourceBitmap, so both run after super().
        this.initPaints();
        this.initHistory();
    }

    /**
     * Same setup as the other constructor, but stores clipPath first so the centre getters measure
     * the path's bounds.
     */
    public EraserView2(
            FragmentActivity ac,
            ImageEditor stickerView,
            Path path) {
        super(ac, stickerView);
        this.clipPath = path;
        this.stickerBitmap2 = stickerView.getSavedStickerBitmap();

        this.clipRegion = new Region();
        this.stickerRegion = new Region(
                0,
                0,
                stickerBitmap2.getWidth(),
                stickerBitmap2.getHeight()
        );
        this.transformMatrix.invert(this.inverseMatrix);
        float centerX = getCenterX();
        float centerY = getCenterY();

        this.editBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig()
        );
        this.bufferCanvas = new Canvas(editBitmap);

        this.restoreBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig()
        );
        this.initPaints();
        this.initHistory();


        float hitRadiusDp = 50f;
        float hitRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hitRadiusDp, getResources().getDisplayMetrics());

        this.scaleDetector = new ScaleGestureDetector(ac, new EraserScaleListener());
        this.gestureDetector = new GestureDetector(ac, new EraserGestureListener());
    }

    /**
     * Seeds both histories with one entry each, so undoIndex and redoIndex start at 0 on a valid
     * base: a copy of sourceBitmap for erasing, and an empty bitmap of the same size and config
     * for restoring.
     */
    public final void initHistory() {
        this.originalBitmap = Bitmap.createBitmap(sourceBitmap);
        this.undoStack.add(originalBitmap);
        Bitmap buffer = this.originalBitmap;
        Bitmap blankBitmap = Bitmap.createBitmap(buffer.getWidth(), buffer.getHeight(), buffer.getConfig());
        this.redoStack.add(blankBitmap);

    }

    /**
     * Rebuilds all three paints. onDraw calls it every frame, so a changed strokeWidth or
     * blurRadius reaches strokePaint2 on the next draw.
     */
    public final void initPaints() {

        this.strokePaint2 = new Paint();
        this.strokePaint2.setAntiAlias(true);
        this.strokePaint2.setColor(Color.BLACK);
        this.strokePaint2.setStyle(Paint.Style.STROKE);
        this.strokePaint2.setStrokeJoin(Paint.Join.BEVEL);
        this.strokePaint2.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint2.setStrokeWidth(strokeWidth);
        // blurRadius of 100 or more, or a stroke width of 0 or less, gives a hard edge. A
        // blurRadius of 0 or less gives a default softness, and anything between is sized by
        // AppHelpers.brushBlurRadius.
        if (blurRadius >= 100 || strokeWidth <= 0) {
            this.strokePaint2.setMaskFilter(null);
        } else if (blurRadius <= 0) {
            // Default softness is 0.9 times the width, e.g. strokeWidth 40 gives a blur radius of
            // 1.8 * 40 / 2 = 36.
            float things = 1.8f;
            this.strokePaint2.setMaskFilter(new BlurMaskFilter(things * strokeWidth / 2, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.strokePaint2.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(blurRadius, strokeWidth), BlurMaskFilter.Blur.NORMAL));
        }
        this.maskPaint = new Paint();
        // SRC_IN keeps cropBitmap only where editBitmap already has alpha, so the crop shows
        // through earlier restored areas and the new stroke's shape.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.cursorPaint = new Paint();
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        // Red ring drawn at the finger, with the stroke's radius.
        this.cursorPaint.setColor(Color.RED);
        this.cursorPaint.setStrokeWidth(5);
    }

    /**
     * With clipPath set, returns the horizontal middle of the path's bounds inside the sticker;
     * otherwise half the sticker width. Both use integer division, e.g. left 10 and right 25 give
     * 17, and a width of 101 gives 50.
     */
    public float getCenterX() {
        if (clipPath != null) {
            clipRegion.setPath(clipPath, stickerRegion);        // lưu vào clipRegion
            Rect bounds = clipRegion.getBounds();             // đối tượng Rect
            return (bounds.right + bounds.left) / 2;
        }
        return stickerBitmap2.getWidth() / 2;
    }

    /**
     * Vertical counterpart of getCenterX, with the same integer rounding, e.g. top 0 and bottom 9
     * give 4.
     */
    public float getCenterY() {
        if (clipPath != null) {
            clipRegion.setPath(clipPath, stickerRegion);        // lưu vào clipRegion
            Rect bounds = clipRegion.getBounds();             // đối tượng Rect
            return (bounds.bottom + bounds.top) / 2;
        }
        return stickerBitmap2.getHeight() / 2;
    }



    @Override
    public final void onDraw(Canvas canvas) {
        // Paints are rebuilt before anything is drawn, so this frame already uses the current
        // width and blur.
        this.resetPaint();
        this.initPaints();
        // Zoom and pan reach only the screen canvas. Both layers are drawn untransformed, in
        // bitmap pixels.
        canvas.setMatrix(this.transformMatrix);
        // Refreshed every frame so touches after a gesture or setupMatrix map through the latest
        // transform.
        this.transformMatrix.invert(this.inverseMatrix);
        // Every frame rebuilds both layers from the last committed state. eraseBitmap comes from
        // sourceBitmap plus the live erasePath, and editBitmap from restoreBitmap plus the live
        // restorePath.
        this.bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.bufferCanvas.setMatrix((Matrix) null);
        this.eraseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.eraseCanvas.setMatrix((Matrix) null);
        this.eraseCanvas.drawBitmap(sourceBitmap, 0f, 0f, null);
        this.bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.bufferCanvas.drawBitmap(restoreBitmap, 0, 0, null);

        // Restore preview: the stroke is laid into editBitmap as alpha and cropBitmap is then kept
        // inside it. A restore stroke needs setCropBitmap to have been called first.
        if (restorePath != null) {
            bufferCanvas.setMatrix((Matrix) null);
            bufferCanvas.drawPath(restorePath, strokePaint2);
            bufferCanvas.drawBitmap(cropBitmap, 0, 0, maskPaint);
        }
        // The live erase stroke is drawn straight over the copy of sourceBitmap.
        if (erasePath != null) {
            eraseCanvas.setMatrix(null);
            eraseCanvas.drawPath(erasePath, erasePaint);
        }
        // A finished stroke is stored as a new history entry
        if (snapshotPending) {
            // editBitmap already holds restoreBitmap plus the stroke, so its copy becomes both the
            // new history entry and the new restoreBitmap. Clearing restorePath stops the stroke
            // from being drawn again on the next frame.
            if (restoreMode2) {
                Bitmap redoSnapshot = Bitmap.createBitmap(editBitmap);
                restoreBitmap = Bitmap.createBitmap(redoSnapshot);
                redoStack.add(redoSnapshot);
                redoIndex = redoStack.size() - 1;
                restorePath = null;
            } else {
                // At this point eraseBitmap holds sourceBitmap plus the erase stroke but not yet
                // the restore layer, so only the erase result advances sourceBitmap.
                Bitmap undoSnapshot = Bitmap.createBitmap(eraseBitmap);
                sourceBitmap = Bitmap.createBitmap(undoSnapshot);
                undoStack.add(undoSnapshot);
                undoIndex = undoStack.size() - 1;
                erasePath = null;

            }
            snapshotPending = false;
            // Runs after the index changes so the buttons reflect the entry just added.
            updateButtons();
        }
        // The restore layer goes over the erase result, so restored pixels show on top of erased
        // ones.
        eraseCanvas.drawBitmap(editBitmap, 0f, 0f, null);
        canvas.drawBitmap(eraseBitmap, 0f, 0f, alphaPaint);
        // The cursor only shows while a finger is down, because ACTION_UP zeroes both coordinates.
        // A touch exactly on x 0 or y 0 also hides it.
        if (touchX2 != 0f && touchY2 != 0f) {
            canvas.drawCircle(touchX2, touchY2, strokeWidth / 2f, cursorPaint);
        }

    }

    /**
     * Called after every commit. Each overlay is visible exactly when its button is hidden. Undo
     * and redo both depend on the index and stack of the current mode.
     * undoOverlay and redoOverlay must be set first, and a non-null undoListener must be a
     * FreeCropListener or the cast throws.
     */
    public final void updateButtons() {
        // Index 0 means only the base entry is left, so undo is hidden. For example, undoIndex 2
        // with three entries shows undo and, in the next block, hides redo because the index is at
        // the last entry.
        if ((restoreMode2 ? redoIndex : undoIndex) == 0) {
            undoOverlay.setVisibility(View.VISIBLE);
            if (undoListener != null) {
                ((FreeCropListener) undoListener).fragment.btnUndo.setVisibility(View.INVISIBLE);
            }
        } else {
            undoOverlay.setVisibility(View.INVISIBLE);
            if (undoListener != null) {
                ((FreeCropListener) undoListener).fragment.btnUndo.setVisibility(View.VISIBLE);
            }
        }
        if (!restoreMode2) {
            if (undoIndex == undoStack.size() - 1) {
                redoOverlay.setVisibility(View.VISIBLE);
                if (undoListener != null) {
                    ((FreeCropListener) undoListener).fragment.btnRedo.setVisibility(View.INVISIBLE);
                }
            } else {
                redoOverlay.setVisibility(View.INVISIBLE);
                if (undoListener != null) {
                    ((FreeCropListener) undoListener).fragment.btnRedo.setVisibility(View.VISIBLE);
                }
            }
        } else if (restoreMode2) {
            if (redoIndex == redoStack.size() - 1) {
                redoOverlay.setVisibility(VISIBLE);
                if (undoListener != null) {
                    ((FreeCropListener) undoListener).fragment.btnRedo.setVisibility(View.INVISIBLE);
                }
            } else {
                redoOverlay.setVisibility(View.INVISIBLE);
                if (undoListener != null) {
                    ((FreeCropListener) undoListener).fragment.btnRedo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only invalidates the view.
     */
    public void setOnEraserChange(EraserChangeListener eraserChange) {
        this.invalidate();
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setBlurRadius(float f) {
        // Applied on the next onDraw, when initPaints rebuilds strokePaint2.
        this.blurRadius = f;
        this.invalidate();
    }

    public Path getPath() {
        return clipPath;
    }

    /**
     * Returns the last composited frame, eraseBitmap with the restore layer on top, not the bitmap
     * given to setCropBitmap.
     */
    public Bitmap getCropBitmap() {
        return eraseBitmap;
    }

    /**
     * Source drawn back by restore strokes. It is drawn at 0,0 on editBitmap, so it must share
     * sourceBitmap's pixel layout.
     */
    public void setCropBitmap(Bitmap bitmap) {
        this.cropBitmap = bitmap;
    }

    /**
     * Affects the centres computed by later getCenterX and getCenterY calls.
     */
    public void setPath(Path clippath) {
        this.clipPath = clippath;
    }

    public float getSize() {
        return this.strokeWidth;
    }

    /**
     * Switching mode bakes the current composite, restore layer included, into sourceBitmap. It
     * also empties the restore layer and resets both histories to a single base entry, so undo
     * never reaches back across a mode switch.
     */
    public void setRestore(boolean b) {
        this.restoreMode2 = b;
        // eraseBitmap is taken at its own size with filtering off, so the last composite, restore
        // layer included, becomes the new base.
        sourceBitmap = Bitmap.createScaledBitmap(eraseBitmap, eraseBitmap.getWidth(), eraseBitmap.getHeight(), false);
        restoreBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        redoStack.clear();
        undoStack.clear();
        undoIndex = 0;
        redoIndex = 0;
        originalBitmap = Bitmap.createBitmap(sourceBitmap);
        undoStack.add(originalBitmap);
        redoStack.add(Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig()));
        updateButtons();
        invalidate();

    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    public void setUndoListener(UndoListener undoListener) {
        this.undoListener = undoListener;
    }

    /**
     * Each onScale multiplies the current zoom by the detector's factor around the two-finger
     * midpoint, e.g. factors 1.1 then 1.1 give about 1.21 overall.
     */
    public final class EraserScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            scaleFactor = detector.getScaleFactor();
            transformMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
            invalidate();
            return true;
        }
    }

    public final class EraserGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The scroll distance is the previous position minus the current one, so it is negated
            // to move the image with the finger.
            transformMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }
    }

    /**
     * Adopts the caller's Matrix object itself, so later zoom and pan gestures also change it.
     * Scaling by 1 about the mapped sticker centre leaves its values as given.
     */
    public void setupMatrix(Matrix matrix) {
        transformMatrix = matrix;
        float[] center = new float[]{stickerBitmap2.getWidth() / 2f, stickerBitmap2.getHeight() / 2f};
        transformMatrix.mapPoints(center);
        transformMatrix.postScale(1f, 1f, center[0], center[1]);
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        float x3 = event.getX();
        float y3 = event.getY();
        // The detectors run before the pivot is updated, so a scale step uses the midpoint from
        // the previous two-finger event.
        if (multiTouch) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (event.getPointerCount() == 2) {
                pivotX = (event.getX(0) + event.getX(1)) / 2;
                pivotY = (event.getY(0) + event.getY(1)) / 2;
            }
            return true;
        }
        // Touches are mapped into bitmap pixels so paths line up with the layers at any zoom.
        float[] pt = new float[]{event.getX(), event.getY()};
        inverseMatrix.mapPoints(pt);
        touchX2 = pt[0];
        touchY2 = pt[1];
        // getAction keeps the pointer index bits, so secondary-pointer events match no case and
        // return false.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Drop history entries past the current position before a new stroke
                if (restoreMode2) {
                    if (redoIndex < redoStack.size() - 1) {
                        ArrayList<Bitmap> temp = new ArrayList<>();
                        for (int i = 0; i <= redoIndex; i++) {
                            temp.add(redoStack.get(i));
                        }
                        redoStack.clear();
                        for (Bitmap bitmap : temp) {
                            redoStack.add(bitmap);
                        }
                    }
                } else {
                    if (undoIndex < undoStack.size() - 1) {
                        ArrayList<Bitmap> temp = new ArrayList<>();
                        for (int i = 0; i <= undoIndex; i++) {
                            temp.add(undoStack.get(i));
                        }
                        undoStack.clear();
                        for (Bitmap bitmap : temp) {
                            undoStack.add(bitmap);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The commit waits for onDraw, which runs after the invalidate below. A lift with
                // no movement still commits, storing a copy of the unchanged layer.
                snapshotPending = true;
                touchX2 = 0f;
                touchY2 = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (restoreMode2) {
                    // A path starts at the first move point, not at ACTION_DOWN.
                    if (restorePath == null) {
                        restorePath = new Path();
                        restorePath.moveTo(touchX2, touchY2);
                    }
                    restorePath.lineTo(touchX2, touchY2);
                } else {
                    if (erasePath == null) {
                        erasePath = new Path();
                        erasePath.moveTo(touchX2, touchY2);
                    }
                    erasePath.lineTo(touchX2, touchY2);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;

    }

    /**
     * Has no methods. updateButtons casts a non-null listener to FreeCropListener to reach its
     * fragment's buttons.
     */
    public interface UndoListener {

    }

    /**
     * Type of the listener argument taken by setOnEraserChange.
     */
    public interface EraserChangeListener {
        void onEraserChange();
    }

}
