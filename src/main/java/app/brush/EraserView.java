/*
 * Lets the user erase or restore parts of a sticker bitmap with a finger stroke, and pan or
 * pinch-zoom the view. Touches are mapped through the inverse of the shared canvas matrix into
 * bitmap space and collected in strokePath. onDraw composes the latest snapshot and the stroke
 * into canvasBitmap and shows it. Lifting the finger sets commitPending, so the next onDraw pushes
 * the result onto the paired undo and redo lists and refreshes the buttons through the listener.
 */
package app.brush;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import java.util.ArrayList;

import app.blender.UndoRedoBinder;
import stickers.StickerView;
import kotlin.reflect.AppHelpers;

public final class EraserView extends View {
    /**
     * Taken from the sticker view's editor state by reference, so pan and zoom here change that
     * state too.
     */
    public Matrix canvasMatrix;

    public Matrix pipMatrix;
    /**
     * Bitmap-to-screen inverse, refreshed in each onDraw and read by onTouchEvent, so touches are
     * mapped with the matrix from the last frame.
     */
    public Matrix inverseMatrix = new Matrix();
    public float scaleFactor;
    public boolean multiTouch = false;
    public float focusX = 0f;
    public float focusY = 0f;
    public boolean panMode;

    // Paints
    public Paint eraserPaint;   // DST_OUT, hardness/size
    public Paint cursorPaint;   // Vòng tròn đỏ

    // Canvas
    public Canvas canvas;
    public Bitmap canvasBitmap;       // Bitmap hiển thị
    public Path strokePath = new Path();  // Lưu nét vẽ
    /**
     * Snapshots, with index 0 the untouched sticker. redoStack holds the same snapshots plus any
     * undone ones, so its entries past undoStack.size() are the redo steps.
     */
    public ArrayList<Bitmap> undoStack = new ArrayList<>();
    public ArrayList<Bitmap> redoStack = new ArrayList<>();
    public Bitmap stickerBitmap;
    public Paint srcInPaint;

    public float[] touchPoint;
    public float hardness = 50f, eraserSize = 50f;
    /**
     * Set when a stroke ends; the next onDraw saves the stroke, clears it and resets the flag.
     */
    public boolean commitPending = false;
    public int alpha = 255;
    // 2 = erase, 3 = restore, 4 = pan and zoom
    public int mode = 2;

    public boolean drawing = false;
    /**
     * Cursor outline width of 2dp in pixels, e.g. 4px at density 2.
     */
    public float cursorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public UndoRedoListener listener;

    public interface ActionCallback {
        void onAction();
    }

    public EraserView(FragmentActivity activity, StickerView stickerView) {
        super(activity);
        canvasMatrix = stickerView.editorState.canvasMatrix;
        stickerBitmap = stickerView.getSavedStickerBitmap();
        // Both lists start with the same base copy, so neither undo nor redo is available yet.
        undoStack.add(Bitmap.createBitmap(stickerBitmap));
        redoStack.add(Bitmap.createBitmap(stickerBitmap));

        gestureDetector = new GestureDetector(activity, new GestureListener());
        scaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
        Matrix pipMatrix = new Matrix();
        pipMatrix.set(canvasMatrix);

        // Offscreen bitmap where each frame is composed, with the same size and config as the
        // sticker.
        canvasBitmap = Bitmap.createBitmap(stickerBitmap.getWidth(), stickerBitmap.getHeight(), stickerBitmap.getConfig());
        canvas = new Canvas(canvasBitmap);
    }


    public void updateRedoButton() {
        // Redo is possible while redoStack holds snapshots beyond the undo history, e.g. sizes 3
        // and 5 leave two redo steps.
        if (undoStack.size() < redoStack.size()) {
            ((UndoRedoBinder) listener).editor.eraserRedoButton.setEnabled(true);
        }else {
            ((UndoRedoBinder) listener).editor.eraserRedoButton.setEnabled(false);
        }
    }

    public void updateUndoButton() {
        if (listener != null) {
            // Index 0 is the base image, so undo needs at least two entries.
            if (undoStack.size() > 1) {
                ((UndoRedoBinder) listener).editor.eraserUndoButton.setEnabled(true);
            } else {
                ((UndoRedoBinder) listener).editor.eraserUndoButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onDraw(Canvas grc) {
        canvasMatrix.invert(inverseMatrix);
        grc.setMatrix(canvasMatrix);
        Bitmap tempBitmap;

        switch (mode) {
            case 2:
                // Paints are created lazily, since the setters may not run before the first frame.
                if (eraserPaint == null) initPaints();
                eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // Start from the latest snapshot and cut the stroke out of it: DST_OUT keeps
                // destination pixels only where the stroke is absent, softened by the stroke's
                // blur.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(AppHelpers.last(undoStack), 0f, 0f, null);
                canvas.drawPath(strokePath, eraserPaint);
                drawCursor();
                break;
            case 3:
                // The stroke is drawn plainly as a mask, SRC_IN keeps the original sticker only
                // inside it, and the latest snapshot is drawn over that, so erased areas under the
                // stroke show the original again.
                eraserPaint.setXfermode(null);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawPath(strokePath, eraserPaint);
                canvas.drawBitmap(stickerBitmap, 0f, 0f, srcInPaint);
                canvas.drawBitmap(AppHelpers.last(undoStack), 0f, 0f, null);
                drawCursor();
                break;
        }

        if (commitPending) {
            // A new stroke after an undo discards the redo steps past the current position.
            redoStack.subList(undoStack.size(), redoStack.size()).clear();
            undoStack.add(Bitmap.createBitmap(canvasBitmap));
            redoStack.add(Bitmap.createBitmap(canvasBitmap));
            // Caps the history at 12 by dropping the oldest stroke at index 1 while keeping the
            // base at 0; e.g. 13 entries after a commit are trimmed back to 12.
            if (undoStack.size() > 12) {
                undoStack.remove(1);
                redoStack.remove(1);
            }
            strokePath.reset();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // xoá nét vẽ cũ
            updateUndoButton();
            updateRedoButton();
        }

        Paint paint = new Paint();
        // alpha affects only what is shown on screen, not the snapshots.
        paint.setAlpha(alpha);
        // On the commit frame canvasBitmap was just cleared, so the new snapshot is shown instead.
        if (commitPending) {
            commitPending = false;
            tempBitmap = AppHelpers.last(undoStack);
        } else {
            tempBitmap = canvasBitmap; // hiển thị nét vẽ mới
        }
        grc.drawBitmap(tempBitmap, 0f, 0f, paint);

    }

    public void setUndoRedoStageChangeListener(UndoRedoListener listener) {
        // The listener is cast to UndoRedoBinder to reach the buttons; both start disabled,
        // matching the single base entry.
        this.listener = listener;
        ((UndoRedoBinder) listener).editor.eraserUndoButton.setEnabled(false);
        ((UndoRedoBinder) listener).editor.eraserRedoButton.setEnabled(false);
    }

    public void setCallbackListener(ActionCallback actionCallback) {
    }


    public void drawCursor() {
        // The cursor is drawn into canvasBitmap, so it is skipped on the commit frame to keep it
        // out of the snapshot, and hidden during a two-finger gesture or once the finger lifts.
        if (!commitPending && touchPoint != null && !multiTouch && drawing) {
            // The width is divided by AppHelpers.matrixScale for canvasMatrix because the bitmap
            // is later drawn through that matrix; e.g. with a result of 2, a 4px width becomes
            // 2px.
            cursorPaint.setStrokeWidth(cursorRadius / AppHelpers.matrixScale(canvasMatrix));
            // The radius is half the stroke width, so the circle outlines the brush.
            canvas.drawCircle(touchPoint[0], touchPoint[1], eraserSize / 2f, cursorPaint);
        }
    }

    /**
     * Rebuilds all three paints from the current size and hardness; each setter calls it.
     */
    public void initPaints() {
        // eraserPaint
        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraserPaint.setStrokeWidth(eraserSize);

        // A size of 0 or less skips the blur because BlurMaskFilter needs a positive radius. Zero
        // hardness blurs by 0.9 times the size, e.g. 45 for size 50.
        if (hardness >= 100f || eraserSize <= 0f) {
            eraserPaint.setMaskFilter(null);
        } else if (hardness <= 0f) {
            eraserPaint.setMaskFilter(new BlurMaskFilter(eraserSize * 1.8f / 2f, BlurMaskFilter.Blur.NORMAL));
        } else {
            eraserPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(hardness, eraserSize), BlurMaskFilter.Blur.NORMAL));
        }

        // cursorPaint
        cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.RED);

        // Paint that draws the original bitmap only inside the restore stroke
        srcInPaint = new Paint();
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public int getBitmapAlpha() {
        return alpha;
    }

    public int getHardness() {
        return (int) hardness;
    }

    public int getSizeEraser() {
        return (int) eraserSize;
    }

    /**
     * Latest snapshot, not the original sticker.
     */
    public Bitmap getSourceBitmap() {
        return AppHelpers.last(undoStack);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first so it keeps its pinch state.
        scaleDetector.onTouchEvent(event);

        // With two fingers, the midpoint in view coordinates becomes the zoom pivot and nothing is
        // drawn.
        if (event.getPointerCount() == 2) {
            multiTouch = true;
            focusX = (event.getX(0) + event.getX(1)) / 2;
            focusY = (event.getY(0) + event.getY(1)) / 2;
            return true;
        }

        if (panMode) {
            gestureDetector.onTouchEvent(event);
            return true;
        }

        // Maps view coordinates to bitmap coordinates so the stroke lands under the finger at any
        // zoom.
        touchPoint = new float[]{event.getX(), event.getY()};
        inverseMatrix.mapPoints(touchPoint);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                commitPending = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                drawing = true;
                // The first move starts the path at the finger, and ACTION_DOWN adds nothing, so a
                // plain tap leaves the path empty.
                if (strokePath.isEmpty()) {
                    strokePath.moveTo(touchPoint[0], touchPoint[1]);
                }
                strokePath.lineTo(touchPoint[0], touchPoint[1]);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Commits only when something was drawn.
                commitPending = !strokePath.isEmpty();
                drawing = false;
                multiTouch = false;
                invalidate();
                break;
        }

        return true;
    }

    public void setMode(int mode) {
        // Pan is a flag on top of the drawing mode, so leaving it returns to the last erase or
        // restore mode; e.g. setMode(3) then setMode(4) keeps mode 3.
        if (mode == 4) {
            panMode = true;
        } else {
            panMode = false;
            this.mode = mode;
        }
    }

    public final class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Ratio since the previous scale event, applied around the finger midpoint stored by
            // onTouchEvent.
            scaleFactor = detector.getScaleFactor();
            canvasMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            if (pipMatrix != null)
                pipMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            invalidate();

            return true;
        }
    }

    public final class GestureListener
            extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        /**
         * distanceX is the previous position minus the current one, hence the negation: a finger
         * moving 10px right gives -10 and shifts the content 10px right.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Di chuyển canvas theo ngón tay (pan)
            canvasMatrix.postTranslate(-distanceX, -distanceY);
            if (pipMatrix != null)
                pipMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();

            return true;
        }
    }

    public void setBitmapAlpha(int alpha) {
        this.alpha = alpha;
        // The setters rebuild the paints without invalidating, so new values show on the next
        // frame.
        initPaints();
    }

    public void setHardnessEraser(int hardness) {
        this.hardness = (float) hardness;
        initPaints();
    }

    public void setSizeEraser(int size) {
        this.eraserSize = size;
        initPaints();
    }

    public void setPipMatrix(Matrix pipMatrix) {
        this.pipMatrix = pipMatrix;
        Matrix tempCanvas = new Matrix();
        tempCanvas.set(pipMatrix);
    }



    public interface UndoRedoListener {
    }
}
