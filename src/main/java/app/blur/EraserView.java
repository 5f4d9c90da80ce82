/*
 * A View that shows a picture with a movable cursor and lets the user paint soft strokes that
 * either copy pixels from around the cursor to where the finger is, or cut pixels out of the edits
 * made so far. onTouchEvent maps each touch through inverseMatrix into bitmap coordinates, grows
 * erasePath or maskPath and sets pendingSave on release. onDraw renders the stroke into offscreen
 * bitmaps and, when pendingSave is set, appends a composited bitmap to layers. setMask must be
 * called before the first onDraw, and setMatrixSetUp before a mode -2 touch or getResultBitmap,
 * because these read maskView, cursorCenter and viewMatrix without null checks.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

public final class EraserView extends View {

    public Canvas resultCanvas;
    public DisplayMetrics displayMetrics;
    /**
     * Stack of full-size bitmaps, seeded with one blank bitmap by the constructor; each finished
     * stroke appends one, and the bitmap from AppHelpers.last(layers) is drawn on top of the
     * picture.
     */
    public ArrayList layers;
    /**
     * Pure translation from the finger's bitmap position to the cursor's, built on the first mode
     * -2 touch while needsOffset is set; onDraw uses its inverse to move copied pixels back under
     * the finger.
     */
    public Matrix offsetMatrix;
    public boolean needsOffset;
    /**
     * Touch in bitmap coordinates for modes -2 and -3; movePoint does the same for mode -1 and
     * rawTouch for every mode.
     */
    public float[] touchPoint;
    public float[] startPoint;
    public Path erasePath;
    public Paint erasePaint;
    public Paint xferPaint;
    public float[] cursorCenter;
    public float eraserWidth;
    public View maskView;
    public Matrix inverseMatrix;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public Canvas pathCanvas;
    public Bitmap pathBitmap;
    public float[] movePoint;
    public Canvas layerCanvas;
    public Bitmap layerBitmap;
    public boolean showCursor;
    public Paint cursorPaint;
    public Bitmap sourceBitmap;
    public float cursorStrokeWidth;
    public int cursorSize;
    public float hardnessValue;
    public Paint maskPaint;
    public Path maskPath;
    public float[] rawTouch;
    public int mode;
    public Bitmap maskBitmap;
    /**
     * Set together with hardnessValue by setHardnessEraser and read only for maskPaint.
     */
    public float hardnessCopy;
    public boolean demoMode;
    public boolean drawingCursor;
    public boolean saving;
    /**
     * Set on ACTION_UP and cleared on ACTION_DOWN; onDraw consumes it to commit the stroke to
     * layers.
     */
    public boolean pendingSave;
    public Matrix viewMatrix;
    /**
     * Set by setMode(-1) and consumed by the next touch made in mode -2.
     */
    public boolean resetPending;

    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        startPoint = new float[2];
        movePoint = new float[2];
        touchPoint = new float[2];
        mode = -1;
        inverseMatrix = new Matrix();
        eraserWidth = 50.0f;
        hardnessValue = 50.0f;
        erasePath = new Path();
        maskPath = new Path();
        hardnessCopy = 50.0f;
        showCursor = true;
        cursorStrokeWidth = 30.0f;
        pendingSave = false;
        rawTouch = new float[]{0.0f, 0.0f};
        needsOffset = true;
        demoMode = false;
        drawingCursor = false;
        saving = false;
        resetPending = false;
        sourceBitmap = bitmap;
        // originalBitmap is the picture as given, drawn under everything else; sourceBitmap starts
        // as the same picture but is replaced when a pending reset is handled.
        originalBitmap = Bitmap.createBitmap(bitmap);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.displayMetrics = displayMetrics;
        // This is 20 dp in pixels. setMatrixSetUp later divides it by AppHelpers.matrixScale of the given matrix.
        cursorSize = (int) TypedValue.applyDimension(1, 20.0f, displayMetrics);
        layers = new ArrayList();
        // The seed layer is blank but matches the picture's size and config, so later layers and
        // SRC_OUT compositing line up pixel for pixel.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        layers.add(Bitmap.createBitmap(createBitmap));
        pathBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        layerBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        layerCanvas = new Canvas(layerBitmap);
        pathCanvas = new Canvas(pathBitmap);
        resultCanvas = new Canvas(resultBitmap);
        initPaints();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt on every frame so changes to eraserWidth, hardness or
        // cursorStrokeWidth show up without extra calls.
        initPaints();
        if (viewMatrix != null) {
            // The inverse is refreshed here so onTouchEvent maps touches through the matrix that
            // was last drawn with.
            viewMatrix.invert(inverseMatrix);
            canvas.setMatrix(viewMatrix);
        }
        if (demoMode) {
            canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
            return;
        }
        if (mode == -1 && cursorCenter != null) {
            // Skip mode handling
        } else if (mode == -2 && cursorCenter != null) {
            if (!erasePath.isEmpty()) {
                // The stroke is drawn on a cleared bitmap and then sourceBitmap is drawn with
                // SRC_IN, so only source pixels under the stroke survive, faded by the stroke's
                // blurred edge.
                pathCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                pathCanvas.drawPath(erasePath, erasePaint);
                pathCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, xferPaint);
                // Example: cursor at (300, 200) and first touch at (100, 50) give an offset of
                // (200, 150); the stroke is drawn at the cursor, and the inverse moves those
                // source pixels back by (-200, -150) to the finger.
                if (offsetMatrix != null) {
                    Matrix matrix = new Matrix();
                    offsetMatrix.invert(matrix);
                    resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    resultCanvas.drawBitmap(pathBitmap, matrix, null);
                }
                // On release the copied pixels are committed: pushLayer lays the current top layer
                // over them, and the result bitmap and paths are cleared for the next stroke.
                if (pendingSave) {
                    pendingSave = false;
                    pushLayer(resultBitmap);
                    resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    clearPaths();
                }
            }
        } else if (mode == -3 && offsetMatrix != null) {
            if (!maskPath.isEmpty()) {
                layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                layerCanvas.drawPath(maskPath, maskPaint);
                Paint paint = new Paint();
                // SRC_OUT keeps layer pixels only where the stroke is absent, scaled by one minus
                // the stroke alpha, so the blurred stroke cuts a soft hole in the top layer.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                layerCanvas.drawBitmap((Bitmap) AppHelpers.last(layers), 0.0f, 0.0f, paint);
            } else {
                // With no stroke the top layer is copied unchanged, so resultBitmap still shows it
                // in mode -3.
                layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint(1);
                layerCanvas.drawBitmap((Bitmap) AppHelpers.last(layers), 0.0f, 0.0f, paint);
            }
            resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            resultCanvas.drawBitmap(layerBitmap, 0.0f, 0.0f, null);
            if (pendingSave) {
                pendingSave = false;
                pushLayer(resultBitmap);
                clearPaths();
                // In mode -3 the pushed bitmap is already the cut layer, and updateMaskBitmap must
                // see the new top.
                updateMaskBitmap();
            }
        }
        // Draw order is the original picture, then the stroke in progress, then the committed top
        // layer.
        canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
        // In mode -3, resultBitmap already holds the bitmap from AppHelpers.last(layers) minus the stroke,
        // so drawing that bitmap again would hide the cut. It is drawn here only while saving.
        if (mode != -3) {
            canvas.drawBitmap((Bitmap) AppHelpers.last(layers), 0.0f, 0.0f, null);
            updateMaskBitmap();
        } else if (saving) {
            canvas.drawBitmap((Bitmap) AppHelpers.last(layers), 0.0f, 0.0f, null);
        }
        // Outside a drag in mode -1 the cursor circle is drawn at cursorSize, which setMatrixSetUp
        // scaled down so it keeps its size on screen.
        if (mode == -1 && cursorCenter != null && showCursor) {
            cursorPaint.setColor(-16776961);
            canvas.drawCircle(cursorCenter[0], cursorCenter[1], cursorSize / 2, cursorPaint);
        }
        // While a finger is down a second circle follows it: in mode -1 it marks the cursor,
        // otherwise it has the brush width, and in mode -2 with a placed cursor both the cursor
        // and the finger get a circle.
        if (drawingCursor) {
            float cx, cy, radius;
            if (mode == -1) {
                cursorPaint.setColor(-16776961);
                cx = cursorCenter[0];
                cy = cursorCenter[1];
                radius = cursorSize / 2;
            } else {
                if (showCursor && mode == -2 && cursorCenter[1] != 0.0f) {
                    cursorPaint.setColor(-16776961);
                    canvas.drawCircle(cursorCenter[0], cursorCenter[1], cursorSize / 2, cursorPaint);
                    cursorPaint.setColor(-1);
                    cx = startPoint[0];
                    cy = startPoint[1];
                } else {
                    cursorPaint.setColor(-1);
                    cx = rawTouch[0];
                    cy = rawTouch[1];
                }
                radius = eraserWidth / 2.0F;
            }
            canvas.drawCircle(cx, cy, radius, cursorPaint);
        }
        // maskView is VISIBLE only while layers holds just its blank seed and INVISIBLE once any
        // stroke has been committed.
        maskView.setVisibility(layers.size() <= 1 ? 0 : 4);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        rawTouch[0] = x;
        rawTouch[1] = y;
        // rawTouch is mapped for every mode; mode -3 builds maskPath from it and the brush circle
        // is drawn at it.
        inverseMatrix.mapPoints(rawTouch);
        if (mode == -1) {
            movePoint[0] = x;
            movePoint[1] = y;
            inverseMatrix.mapPoints(movePoint);
        } else if (mode == -2 || mode == -3) {
            touchPoint[0] = x;
            touchPoint[1] = y;
            inverseMatrix.mapPoints(touchPoint);
        }
        // This must run before the offset block below, because it sets offsetMatrix to null so
        // that block builds a new offset from this touch. It bakes the current output into
        // sourceBitmap, and saving makes onDraw include the bitmap from AppHelpers.last(layers) even in mode
        // -3.
        if (mode == -2 && resetPending) {
            resetPending = false;
            resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            clearPaths();
            saving = true;
            Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            drawContent(new Canvas(result));
            sourceBitmap = Bitmap.createBitmap(result);
            invalidate();
            offsetMatrix = null;
            saving = false;
        }
        if (offsetMatrix == null && mode == -2 && needsOffset) {
            needsOffset = false;
            offsetMatrix = new Matrix();
            offsetMatrix.postTranslate(
                cursorCenter[0] - touchPoint[0],
                cursorCenter[1] - touchPoint[1]
            );
        }
        int action = motionEvent.getAction();
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; other actions only update
        // the mapped points and redraw.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    if (mode == -1) {
                        cursorCenter[0] = movePoint[0];
                        cursorCenter[1] = movePoint[1];
                    } else if (mode == -2) {
                        startPoint[0] = touchPoint[0];
                        startPoint[1] = touchPoint[1];
                        // The finger position is shifted by the offset so the path runs around the
                        // cursor; with the earlier example a move to (110, 60) extends the path to
                        // (310, 210).
                        offsetMatrix.mapPoints(cursorCenter, startPoint);
                        erasePath.lineTo(cursorCenter[0], cursorCenter[1]);
                    } else if (mode == -3) {
                        maskPath.lineTo(rawTouch[0], rawTouch[1]);
                    }
                }
            } else {
                drawingCursor = false;
                pendingSave = true;
            }
        } else {
            pendingSave = false;
            drawingCursor = true;
            if (mode == -1) {
                cursorCenter = new float[2];
                cursorCenter[0] = movePoint[0];
                cursorCenter[1] = movePoint[1];
            } else if (mode == -2) {
                // A fresh startPoint array is made, but cursorCenter is rewritten in place, so
                // code holding that array sees the new value.
                startPoint = new float[2];
                startPoint[0] = touchPoint[0];
                startPoint[1] = touchPoint[1];
                offsetMatrix.mapPoints(cursorCenter, startPoint);
                erasePath.moveTo(cursorCenter[0], cursorCenter[1]);
            } else if (mode == -3) {
                startPoint = new float[2];
                startPoint[0] = touchPoint[0];
                startPoint[1] = touchPoint[1];
                // Before any mode -2 touch there is no offset yet, and nothing cloned to erase.
                if (offsetMatrix != null) {
                    offsetMatrix.mapPoints(cursorCenter, startPoint);
                }
                maskPath.reset();
                maskPath.moveTo(rawTouch[0], rawTouch[1]);
            }
        }
        invalidate();
        return true;
    }

    /**
     * Appends a copy of the given bitmap; outside mode -3 the current top layer is drawn over it
     * so earlier edits stay on top of new copied pixels.
     */
    public final void pushLayer(Bitmap bitmap) {
        Bitmap newLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(newLayer);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // In mode -3 the incoming bitmap already contains the bitmap from AppHelpers.last(layers), so
        // compositing that again would restore what the stroke removed.
        if (mode != -3) {
            canvas.drawBitmap((Bitmap) AppHelpers.last(layers), 0.0f, 0.0f, null);
        }
        layers.add(newLayer);
    }

    /**
     * Renders the view at bitmap scale: the matrix is swapped for identity and the cursor hidden
     * during draw, then both are restored; sourceBitmap's size is used by the callers for the
     * target canvas.
     */
    public final void drawContent(Canvas canvas) {
        Matrix savedMatrix = new Matrix();
        savedMatrix.set(viewMatrix);
        viewMatrix.reset();
        showCursor = false;
        draw(canvas);
        viewMatrix.set(savedMatrix);
        showCursor = true;
    }

    public final void clearPaths() {
        erasePath.reset();
        maskPath.reset();
    }

    public final void initPaints() {
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(-1);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(cursorStrokeWidth);
        cursorPaint.setAlpha(255);
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setColor(-16777216);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.BEVEL);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(eraserWidth);
        // No blur at full hardness or non-positive width; at hardness 0 or below the radius is 0.9
        // times the width, so width 50 gives 45; otherwise AppHelpers.brushBlurRadius decides it.
        if (!(hardnessValue >= 100.0f) && !(eraserWidth <= 0.0f)) {
            if (hardnessValue <= 0.0f) {
                erasePaint.setMaskFilter(new BlurMaskFilter(eraserWidth * 1.8F / 2.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                erasePaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(hardnessValue, eraserWidth), BlurMaskFilter.Blur.NORMAL));
            }
        } else {
            erasePaint.setMaskFilter(null);
        }
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(-16777216);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.BEVEL);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(eraserWidth);
        // Same rules as erasePaint, but the full-hardness test reads hardnessCopy.
        if (!(hardnessCopy >= 100.0f) && !(eraserWidth <= 0.0f)) {
            if (hardnessValue <= 0.0f) {
                maskPaint.setMaskFilter(new BlurMaskFilter(eraserWidth * 1.8F / 2.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                maskPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(hardnessCopy, eraserWidth), BlurMaskFilter.Blur.NORMAL));
            }
        } else {
            maskPaint.setMaskFilter(null);
        }
        xferPaint = new Paint();
        // SRC_IN keeps the drawn bitmap only where the destination already has alpha, here the
        // stroke.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Replaces maskBitmap with a fresh copy of the current top layer; onDraw calls it on every
     * frame outside mode -3.
     */
    public final void updateMaskBitmap() {
        Bitmap sourceBmp = (Bitmap) AppHelpers.last(layers);
        maskBitmap = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), sourceBmp.getConfig());
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(sourceBmp, 0.0f, 0.0f, null);
    }

    public float getHardnessErser() {
        return hardnessValue;
    }

    /**
     * Returns a new bitmap with everything onDraw shows, drawn at bitmap scale and without the
     * cursor.
     */
    public Bitmap getResultBitmap() {
        Bitmap resultBmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        drawContent(new Canvas(resultBmp));
        return resultBmp;
    }

    public float getWidthEraser() {
        return eraserWidth;
    }

    public void setDemoView(boolean demo) {
        demoMode = demo;
        invalidate();
    }

    public void setHardnessEraser(float value) {
        hardnessValue = value;
        hardnessCopy = value;
        initPaints();
        invalidate();
    }

    public void setMask(View view) {
        maskView = view;
    }

    public void setMatrixSetUp(Matrix matrix) {
        viewMatrix = new Matrix();
        viewMatrix.set(matrix);
        // The picture's centre in bitmap pixels, mapped through the given matrix, becomes the
        // starting cursor position; integer division drops half a pixel for odd sizes.
        float[] points = {(float) (sourceBitmap.getWidth() / 2), (float) (sourceBitmap.getHeight() / 2)};
        matrix.mapPoints(points);
        cursorCenter = new float[]{points[0], points[1]};
        // Each call divides the current cursorSize again; at density 3, 20 dp is 60 px, and a
        // scale of 2 gives 30.
        cursorSize = (int) ((float) cursorSize / AppHelpers.matrixScale(matrix));
        // 2 dp divided by the scale keeps the cursor outline near 2 dp on screen once the canvas
        // is scaled by viewMatrix.
        cursorStrokeWidth = TypedValue.applyDimension(1, 2.0f, displayMetrics) / AppHelpers.matrixScale(matrix);
        invalidate();
    }

    public void setMode(int m) {
        // Choosing mode -1 arms a new offset and a reset, which the next mode -2 touch carries
        // out.
        if (m == -1) {
            needsOffset = true;
            resetPending = true;
        }
        mode = m;
    }

    public void setStrokeWidth(float size) {
        eraserWidth = size;
        initPaints();
        invalidate();
    }
}
