/*
 * Paints over a source bitmap in four styles, plus an eraser, with pinch zoom, pan and snapshot
 * undo. Mode 1 stamps brush images, and modes 2 to 4 draw solid, dashed and glowing strokes.
 * onTouchEvent maps single-finger positions into bitmap coordinates through inverseMatrix and only
 * sets flags and paths; onDraw consumes them, draws into strokeBitmap, and composites the source,
 * the strokes and the eraser cursor into outputBitmap under viewMatrix. Lifting the finger sets
 * saveRequested, and the next onDraw copies strokeBitmap into undoStack and redoStack, which share
 * indexes. Two-finger events go only to the scale and gesture detectors, which change viewMatrix.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.AppHelpers;

public final class BrushView extends View {
    /**
     * Set by a tap or by enough drag distance in mode 1; onDraw stamps one brush image at the
     * current point and clears the flag.
     */
    public boolean stampPending = false;
    public float[] touchPoint;
    /**
     * Mapped position of the first event after a lift, used for the opening stamp of the next
     * drag.
     */
    public float[] pendingPoint;
    public View redoButton;
    /**
     * Copies of strokeBitmap. Entry 0 is kept when the stack is trimmed, and the top entry is the
     * committed state that undo, redo and modes 2 to 4 restore from.
     */
    public ArrayList undoStack;
    public Matrix inverseMatrix;
    public float downX;
    public float downY;
    public boolean moved;
    public float alpha = 255.0f;
    public Path eraserPath;
    public View undoButton;
    public float[] touchPoints;
    public Paint blurPaint;
    public ScaleGestureDetector scaleDetector;
    public float currentX;
    public float currentY;
    public int defaultSize = 50;
    public boolean eraserMode = false;
    public int brushWidthPx;
    public Canvas tempCanvas;
    public float solidStrokeWidth = 50.0f;
    public int mode = 1;
    public boolean zooming = false;
    public boolean stampReady;
    public ArrayList<Bitmap> scaledBitmaps;
    public int color = Color.BLUE;
    /**
     * Holds the same snapshots at the same indexes as undoStack, plus any entries that undo
     * removed; redo reads the entry at undoStack's size.
     */
    public ArrayList redoStack;
    public Paint dashedPaint;
    public Bitmap sourceBitmap;
    public Paint eraserPaint;
    public int pointerId = -1;
    public Point lastPoint = new Point();
    public Path currentPath;
    public float scaleFactor;
    public Bitmap tempBitmap;
    public Canvas outputCanvas;
    /**
     * Reused buffer for reading viewMatrix in getScale.
     */
    public float[] matrixValues = new float[9];
    /**
     * Lower bound on zoom, checked in ScaleListener against the squared scale.
     */
    public float minScale = 0.2f;
    public Matrix viewMatrix;
    public int sizeBitmap = 50;
    public GestureDetector gestureDetector;
    public List<Bitmap> brushBitmaps;
    public float[] focusPoint = new float[2];
    public boolean saveRequested;
    /**
     * Multiplier on the solid width for the mode 4 glow stroke.
     */
    public int brushScale = 2;
    public Paint cursorPaint;
    public Bitmap outputBitmap;
    public Paint bitmapPaint;
    public int bitmapIndex = 0;
    public boolean hasPendingPoint;
    public float strokeWidth = 50.0f;
    public Canvas strokeCanvas;
    public float blurRadius;
    public Paint solidPaint;
    public Bitmap strokeBitmap;

    public BrushView(Context context, Bitmap bitmap) {
        super(context);
        sourceBitmap = bitmap;

        // The layers match the source in size and config so they can be drawn at 0,0 over it.
        // strokeBitmap holds the paint, tempBitmap the eraser cursor, and outputBitmap the
        // composite.
        strokeBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        tempBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        tempCanvas = new Canvas(tempBitmap);
        outputCanvas = new Canvas(outputBitmap);
        new Matrix();
        strokeCanvas = new Canvas(strokeBitmap);
        viewMatrix = new Matrix();
        inverseMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        bitmapPaint = new Paint();
        bitmapPaint.setAlpha((int) alpha);
        initEraserPaint();
        cursorPaint = new Paint();
        // Both stacks start empty, while undo, redo and drawing in modes 2 to 4 read the top
        // snapshot.
        undoStack = new ArrayList();
        redoStack = new ArrayList();
    }

    /**
     * Pushes a copy of strokeBitmap onto both stacks. Past 12 entries index 1 is dropped instead
     * of 0, so the oldest snapshot stays as the base: the 13th save leaves entry 0 and entries 2
     * to 12. Clearing the paths makes the next drag start a new path. updateButtons needs
     * undoButton and redoButton to be assigned.
     */
    public final void saveState() {
        undoStack.add(Bitmap.createBitmap(strokeBitmap));
        redoStack.add(Bitmap.createBitmap(strokeBitmap));
        if (undoStack.size() > 12) {
            undoStack.remove(1);
            redoStack.remove(1);
        }
        if (currentPath != null) {
            currentPath = null;
        }
        if (eraserPath != null) {
            eraserPath = null;
        }
        updateButtons();
    }

    public final void redo() {
        // Because redoStack keeps snapshots at the same indexes, the entry at undoStack's size is
        // the state just after the top. For example, after five saves and two undos undoStack has
        // 3 entries, so redoStack[3] is restored. This needs redoStack to be longer than
        // undoStack.
        int sizeStack = undoStack.size();
        undoStack.add((Bitmap) redoStack.get(sizeStack));
        getLatestBitmap();
        updateButtons();

        if (currentPath != null) {
            currentPath = null;
        }
        if (eraserPath != null) {
            eraserPath = null;
        }
        invalidate();
    }

    public final void undo() {
        // Drops the top snapshot and rebuilds strokeBitmap from the one below, so it needs at
        // least two entries. redoStack is left alone so redo can bring the dropped state back.
        undoStack.remove(undoStack.size() - 1);
        getLatestBitmap();

        if (currentPath != null) {
            currentPath = null;
        }
        if (eraserPath != null) {
            eraserPath = null;
        }
        updateButtons();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are rebuilt each frame so alpha and eraser width changes made through setters
        // take effect.
        bitmapPaint = new Paint();
        bitmapPaint.setAlpha((int) alpha);
        initEraserPaint();

        // Strokes are drawn in bitmap coordinates (identity on strokeCanvas) while the view shows
        // them through viewMatrix. The inverse computed here is what the next touch event uses to
        // map screen points.
        canvas.setMatrix(viewMatrix);
        strokeCanvas.setMatrix(null);
        viewMatrix.invert(inverseMatrix);

        if (brushBitmaps != null && !eraserMode && mode == 1 && touchPoints != null) {

            // Wraps the index back to 0 if it has reached the list size.
            if (bitmapIndex == brushBitmaps.size()) {
                bitmapIndex = 0;
            }
            int bitmapWidth = brushBitmaps.get(bitmapIndex).getWidth();
            int bitmapHeight = brushBitmaps.get(bitmapIndex).getHeight();
            // A drag's first stamp goes at pendingPoint, where the stroke began; later stamps, and
            // the single stamp of a tap, go at the current point. Each image is centered by
            // subtracting half its size.
            if (moved && stampReady) {
                strokeCanvas.drawBitmap(
                        brushBitmaps.get(bitmapIndex),
                        pendingPoint[0] - (bitmapWidth / 2),
                        pendingPoint[1] - (bitmapHeight / 2),
                        bitmapPaint);
                nextBitmap();

                stampReady = false;

                stampPending = false;
            } else if (stampPending) {

                strokeCanvas.drawBitmap(
                        brushBitmaps.get(bitmapIndex),
                        touchPoints[0] - (bitmapWidth / 2),
                        touchPoints[1] - (bitmapHeight / 2),
                        bitmapPaint);
                nextBitmap();

                stampPending = false;
            }
        }

        // Modes 2 to 4 restore strokeBitmap from the top snapshot and redraw the whole path each
        // frame, so the growing path replaces its previous frame instead of piling up.
        if (mode != 1 && currentPath != null) {
            strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            strokeCanvas.drawBitmap(
                    (Bitmap) AppHelpers.last(
                            undoStack),
                    0f, 0f,
                    null);
            if (mode == 2) {
                initSolidPaint();
                strokeCanvas.drawPath(currentPath, solidPaint);
            } else if (mode == 3) {
                dashedPaint = new Paint();
                dashedPaint.setAntiAlias(true);
                dashedPaint.setStyle(Paint.Style.STROKE);
                dashedPaint.setColor(color);
                dashedPaint.setStrokeJoin(Paint.Join.ROUND);
                dashedPaint.setStrokeCap(Paint.Cap.ROUND);
                float width = solidStrokeWidth;
                dashedPaint.setStrokeWidth(width);
                // Dashes are 3 widths on and 2 widths off, with a phase of 1; for width 50 that is
                // 150 pixels on and 100 off.
                float[] intervals = {3.0f * width, 2.0f * width};
                dashedPaint.setPathEffect(new DashPathEffect(intervals, 1.0f));
                dashedPaint.setAlpha((int) alpha);
                strokeCanvas.drawPath(currentPath, dashedPaint);
            } else if (mode == 4) {
                strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                strokeCanvas.drawBitmap((Bitmap) AppHelpers.last(undoStack), 0f, 0f, null);
                blurPaint = new Paint();
                blurPaint.setColor(color);
                blurPaint.setAlpha((int) alpha);
                blurPaint.setAntiAlias(true);
                blurPaint.setStyle(Paint.Style.STROKE);
                blurPaint.setStrokeJoin(Paint.Join.ROUND);
                blurPaint.setStrokeCap(Paint.Cap.ROUND);
                // The glow stroke is brushScale times the solid width. A zero or negative width,
                // or a blurRadius of 100 or more, draws it with no mask filter. At a blurRadius of
                // 0 or below the blur radius is 0.9 of the width, for example 90 for width 50 and
                // scale 2.
                blurPaint.setStrokeWidth(solidStrokeWidth * brushScale);
                if (blurRadius >= 100 || (solidStrokeWidth * brushScale <= 0)) {
                    blurPaint.setMaskFilter(null);
                } else if (blurRadius <= 0) {
                    blurPaint.setMaskFilter(new BlurMaskFilter((solidStrokeWidth * brushScale * 1.8f) / 2, BlurMaskFilter.Blur.NORMAL));
                } else {
                    blurPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(blurRadius, solidStrokeWidth * brushScale), BlurMaskFilter.Blur.NORMAL));
                }
                // A white core at the plain solid width is drawn over the blurred stroke, which is
                // wider whenever brushScale exceeds 1.
                initSolidPaint();
                strokeCanvas.drawPath(currentPath, blurPaint);
                solidPaint.setColor(Color.WHITE);
                strokeCanvas.drawPath(currentPath, solidPaint);
            }
        }

        // DST_OUT removes stroke pixels along the eraser path. The cursor circle goes to
        // tempBitmap at the mapped touch point, with a radius of half the eraser width, so it
        // never lands in strokeBitmap or the snapshots.
        if (eraserMode && eraserPath != null) {
            strokeCanvas.drawPath(eraserPath, eraserPaint);
            tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            tempCanvas.drawCircle(touchPoint[0], touchPoint[1], strokeWidth / 2, cursorPaint);
        }

        // The snapshot is taken here, after this frame's drawing, so it includes a tap's stamp or
        // the last frame of a path.
        if (saveRequested) {
            saveRequested = false;
            saveState();
        }
        // The composite is rebuilt from scratch each frame: the source first, then the strokes,
        // then the cursor layer.
        outputCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        outputCanvas.drawBitmap(strokeBitmap, 0, 0, null);
        outputCanvas.drawBitmap(tempBitmap, 0, 0, null);
        canvas.drawBitmap(outputBitmap, 0, 0, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // With two or more fingers only the detectors run and no drawing state changes. focusPoint
        // is updated after the detectors run, so a scale step pivots on the previous event's
        // midpoint.
        if (motionEvent.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(motionEvent);
            gestureDetector.onTouchEvent(motionEvent);
            focusPoint[0] = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
            focusPoint[1] = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
            // The finger that stays down pans from where it is now, not from where it went down.
            int anchorIndex = motionEvent.findPointerIndex(pointerId);
            if (anchorIndex >= 0) {
                lastPoint.set((int) motionEvent.getX(anchorIndex), (int) motionEvent.getY(anchorIndex));
            }
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // mapPoints works in place, so touchPoint and touchPoints, which reference these arrays,
        // end up in bitmap coordinates. Both hold the same position: touchPoint is used for the
        // eraser and its cursor, touchPoints for stamps and paths.
        float[] eraserPoint = {x, y};
        touchPoint = eraserPoint;
        inverseMatrix.mapPoints(eraserPoint);
        float[] mappedPoint = {x, y};
        touchPoints = mappedPoint;
        inverseMatrix.mapPoints(mappedPoint);

        // hasPendingPoint is set on lift, so this captures the first point of the next gesture and
        // arms the opening stamp of a drag.
        if (hasPendingPoint) {

            float[] stampPoint = {x, y};
            pendingPoint = stampPoint;
            inverseMatrix.mapPoints(stampPoint);

            stampReady = true;

            hasPendingPoint = false;
        }

        int action = motionEvent.getAction();
        // ACTION_DOWN. If earlier undos left redoStack longer than undoStack, it is refilled with
        // undoStack's entries, so a new stroke discards the undone states.
        if (action == 0) {
            if (redoStack.size() > undoStack.size()) {
                redoStack.clear();
                for (Bitmap bitmap : (ArrayList<Bitmap>) undoStack) {
                    redoStack.add(bitmap);
                }
            }
            updateButtons();

            currentX = motionEvent.getX();
            currentY = motionEvent.getY();
            downX = currentX;
            downY = currentY;
            pointerId = motionEvent.getPointerId(0);
            lastPoint.set((int) x, (int) y);
            saveRequested = false;
        } else if (action == 1) {
            if (!zooming && !moved) {
                stampPending = true;
            }
            moved = false;
            zooming = false;
            pointerId = -1;
            saveRequested = true;
            eraserPath = null;
            hasPendingPoint = true;
            tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            currentPath = null;
        } else if (action == 2) {
            currentX = motionEvent.getX();
            currentY = motionEvent.getY();
            float startX = downX;
            float endX = currentX;
            float startY = downY;
            float endY = currentY;
            double distance = Math.sqrt(com.google.android.gms.ads.identifier.DistanceLabelHelpers.squaredDistance(startY, endY, (startX - endX) * (startX - endX)));
            if (distance == 0.0d) {
                distance = 0.1d;
            }
            // Moving more than 20 screen pixels from the anchor counts as a drag. The eraser and
            // modes 2 to 4 never move the anchor, so every later move extends their path.
            if (distance > 20.0d && !zooming) {
                moved = true;
                if (eraserMode) {
                    if (eraserPath == null) {
                        eraserPath = new Path();
                        eraserPath.moveTo(touchPoint[0], touchPoint[1]);
                    }
                    eraserPath.lineTo(touchPoint[0], touchPoint[1]);
                } else if (mode == 1) {
                    float dx = currentX - downX;
                    double dist = Math.sqrt(com.google.android.gms.ads.identifier.DistanceLabelHelpers.squaredDistance(endY, startY, dx * dx));
                    if (dist == 0.0d) dist = 0.1d;
                    // Stamps are spaced one brush width apart on screen. With a 40 pixel image at
                    // scale 1.5, a new stamp is requested after more than 60 pixels, and the
                    // anchor moves to the current point.
                    if (brushBitmaps != null && dist > brushWidthPx * getScale()) {
                        downX = currentX;
                        downY = endY;
                        stampPending = true;
                    }
                } else {
                    if (currentPath == null) {
                        currentPath = new Path();
                        currentPath.moveTo(touchPoints[0], touchPoints[1]);
                    } else {
                        currentPath.lineTo(touchPoints[0], touchPoints[1]);
                    }
                }
            }
            // After a pinch, the finger still down pans the view by its movement since the last
            // recorded point.
            if (zooming) {
                int pointerIndex = motionEvent.findPointerIndex(pointerId);
                if (pointerIndex >= 0 && pointerIndex < motionEvent.getPointerCount()) {
                    float xPos = motionEvent.getX(pointerIndex);
                    float yPos = motionEvent.getY(pointerIndex);
                    viewMatrix.postTranslate(
                            xPos - lastPoint.x,
                            yPos - lastPoint.y);
                    lastPoint.set((int) xPos, (int) yPos);
                }
            }
        }
        invalidate();
        return true;
    }

    private void getLatestBitmap() {
        // Makes strokeBitmap match the top snapshot.
        strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawBitmap((Bitmap) AppHelpers.last(undoStack), 0.0f, 0.0f, null);
    }

    public final void updateButtons() {
        // Sets each button's visibility from the stack sizes, so both buttons must be assigned
        // before any save, undo, redo or touch-down.
        if (undoStack.size() > 1) {
            undoButton.setVisibility(View.INVISIBLE);
        } else {
            undoButton.setVisibility(View.VISIBLE);
        }
        if (redoStack.size() > undoStack.size()) {
            redoButton.setVisibility(View.INVISIBLE);
        } else {
            redoButton.setVisibility(View.VISIBLE);
        }
    }

    public final void nextBitmap() {
        // Advances cyclically, for example from the last of 3 images back to 0, and records the
        // new image's width for stamp spacing in onTouchEvent.
        bitmapIndex = bitmapIndex == brushBitmaps.size() - 1 ? 0 : bitmapIndex + 1;
        brushWidthPx = brushBitmaps.get(bitmapIndex).getWidth();
    }

    public final void initEraserPaint() {
        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setColor(Color.RED);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(strokeWidth);
        // DST_OUT clears pixels by the paint's alpha, not its color, so the red only sets full
        // coverage.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public final void initSolidPaint() {
        solidPaint = new Paint();
        solidPaint.setAntiAlias(true);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setColor(color);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);
        solidPaint.setStrokeCap(Paint.Cap.ROUND);

        solidPaint.setStrokeWidth(solidStrokeWidth);
        solidPaint.setAlpha((int) alpha);
    }

    public int getAlphaPaint() {
        // Converts 0–255 to a percentage: 255 gives 100 and 127.5 gives 50.
        return (int) (alpha / 2.55f);
    }

    public int getMode() {
        return mode;
    }

    public float getScale() {
        // Index 0 is the x scale and index 3 the y skew. Their hypotenuse is the length of the
        // transformed unit x vector, which stays the zoom factor under rotation; a plain scale of
        // 2 gives 2.
        viewMatrix.getValues(matrixValues);
        float scaleX = matrixValues[0];
        float skewY = matrixValues[3];
        return (float) Math.sqrt(skewY * skewY + scaleX * scaleX);
    }

    public int getSizeBitmap() {
        return sizeBitmap;
    }

    public Bitmap getSourceBitmap() {
        // Returns the composite from the last draw, not the untouched source.
        return outputBitmap;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeWidthSolid() {
        return solidStrokeWidth;
    }

    public int getWidthBrush() {
        // Needs setBitmaps to have run first.
        return brushBitmaps.get(0).getWidth();
    }

    public void setAlphaPaint(float value) {
        alpha = value;
    }

    public void setBitmaps(List<Bitmap> list) {
        // brushBitmaps is the caller's own list and is cleared and refilled with resized copies.
        // scaledBitmaps keeps the originals, so each resize starts from full size instead of
        // compounding. The list starts at defaultSize, which is 50 percent.
        brushBitmaps = list;
        scaledBitmaps = new ArrayList<>();
        for (Bitmap bitmap : list) {
            scaledBitmaps.add(bitmap);
        }
        setSizeBitmap(defaultSize);
    }

    public void setBlurRadiusLight(int i) {
        blurRadius = android.support.v4.media.ArithmeticHelpers.mapOntoRange(i, -100.0f, 100.0f, 100.0f);
        // The int cast drops any fraction of the mapped scale.
        brushScale = (int) android.support.v4.media.ArithmeticHelpers.mapOntoRange(i, 1.0f, 100.0f, 1.0f);
    }

    public void setColor(int i) {
        this.color = i;
        invalidate();
    }

    public void setEraserMode(boolean eraserModeOn) {
        eraserMode = eraserModeOn;
    }

    public void setMatrix(Matrix matrix) {
        // The view keeps the given matrix object, and later zoom and pan modify it in place. The
        // cursor outline is 3 dp divided by AppHelpers.matrixScale(matrix), to offset the zoom
        // that viewMatrix applies when the cursor is drawn.
        viewMatrix = matrix;
        cursorPaint.setStrokeWidth(TypedValue.applyDimension(1, 3.0f, getResources().getDisplayMetrics()) / AppHelpers.matrixScale(matrix));
        cursorPaint.setColor(-1);
        cursorPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    public void setMode(int mode) {
        // There is no invalidate, so the mode applies on the next touch or redraw.
        this.mode = mode;
    }

    public void setOnBrushListener(BrushListener brushListener) {

    }

    public void setSizeBitmap(int progress) {
        sizeBitmap = progress;

        // Values below 10 become 15 percent; other values are used directly as a percentage. For
        // example, progress 5 scales a 200x120 image to 30x18. A side that rounds to 0 becomes 5
        // pixels. This needs setBitmaps first, since it reads scaledBitmaps.
        int min = progress < 10 ? 15 : progress;
        float pct = min / 100.0f;
        ArrayList<Bitmap> tempBitmaps = new ArrayList();
        for (Bitmap bitmap : scaledBitmaps) {
            int newWidth = (int) (bitmap.getWidth() * pct);
            int newHeight = (int) (bitmap.getHeight() * pct);
            if (newWidth == 0 || newHeight == 0) {
                if (newWidth == 0) {
                    newWidth = 5;
                }
                if (newHeight == 0) {
                    newHeight = 5;
                }
            }
            tempBitmaps.add(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false));
        }
        // Refills the existing list instead of replacing it, so any other holder of the same list
        // sees the new sizes.
        brushBitmaps.clear();
        for (Bitmap bitmap : tempBitmaps) {
            brushBitmaps.add(bitmap);
        }
    }

    public void setStrokeWidth(int i) {
        strokeWidth = i;
    }

    public void setStrokeWidthSolid(float width) {
        solidStrokeWidth = width;
    }

    public interface BrushListener {
        void onBrushChanged();
    }

    /**
     * Receives only multi-touch events, so scrolls pan the view; the distances are previous minus
     * current, hence the negation.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return super.onDoubleTap(motionEvent);
        }

        @Override
        public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            viewMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Sets zooming, which stops single-finger moves from drawing until the next lift.
            zooming = true;
            scaleFactor = scaleGestureDetector.getScaleFactor();

            // Zooming out is refused once the squared scale falls below minScale, about 0.45 in
            // scale. At scale 0.4 the test 0.4 < 0.5 blocks it; at 0.5 the test 0.5 < 0.4 lets it
            // through.
            if (getScale() < minScale / getScale() && scaleFactor < 1.0f) {
                scaleFactor = 1.0f;
            }
            viewMatrix.postScale(scaleFactor, scaleFactor, focusPoint[0], focusPoint[1]);
            invalidate();
            return true;
        }
    }
}
