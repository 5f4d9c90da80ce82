/*
 * Paints on an offscreen layer the size of a source bitmap, in one of four modes that onDraw tests
 * in this order: a destination-out eraser stroke, text laid along the touch path, a shape bitmap
 * stretched from the touch-down point to the current touch, or rotated and resized brush stamps
 * placed at fixed spacing along the path. onTouchEvent maps one-finger touches through the inverse
 * of canvasMatrix into bitmap coordinates and extends path, while two-finger events go to the
 * scale and gesture detectors, which change canvasMatrix in place. Brush points come from
 * getPoinstUiThread on the calling thread or from PathStepper on a new thread, and onDraw stamps
 * only points it has not stamped yet. When a stroke ends, onDraw copies the layer into history and
 * snapshots, keeping at most 20 entries, and getResultBitmap puts the layer over the source
 * bitmap.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.reflect.AppHelpers;

public final class BrushView2 extends View {
    /**
     * Receives every touch event that passes canTouch, before the pointer count is checked; its
     * listener scales canvasMatrix.
     */
    public ScaleGestureDetector scaleDetector;
    /**
     * Factor from the latest scale event, relative to the previous event rather than a total zoom.
     */
    public float scaleFactor;
    public GestureDetector gestureDetector;
    /**
     * Stroke geometry in bitmap coordinates, built from mapped touch points; it is the eraser
     * stroke, the text baseline and the line that brush points are sampled from.
     */
    public Path path;
    /**
     * Inverse of canvasMatrix, refreshed at the start of every onDraw, so touches are mapped with
     * the transform of the last drawn frame.
     */
    public Matrix inverseMatrix;

    /**
     * onDraw and getSizeBrush read only index 0.
     */
    public ArrayList<Bitmap> brushBitmaps;
    
    // ==========================================
    // 1. SETTINGS & STROKE OPTIONS
    // ==========================================

    // Spacing: the distance between brush stamps along the path.
    public float spacing = 10f;
    // Spacing as a fraction of the brush width.
    public float spacingRatio = 0.4f;

    // Angle Properties
    public float angleJitter = 40f;
    /**
     * Base rotation in degrees, applied to every stamp after its per-stamp step rotation.
     */
    public float angle = 0f;

    // Size Variation: 1.0 keeps every stamp at its original size.
    public float rangeSizeJitter = 0.4f;

    // Path Data
    public ArrayList<Point2> points;
    /**
     * Two density-independent pixels in pixels, e.g. 6 on a 3x screen; shorter moves are dropped
     * in onTouchEvent.
     */
    public double minDistance;

    // ==========================================
    // 2. LOGIC STATE
    // ==========================================

    public boolean strokeFinished = false;

    // Used to track continuous spacing across multiple touch events/moves
    public float distanceOffset;

    // ==========================================
    // 3. DRAWING STATE (PAINT, CANVAS, BITMAP)
    // ==========================================

    // Paint used to draw the brush stamps
    public Paint brushPaint;

    // Reusable tool paints
    public Paint cursorPaint;
    
    // Temporary matrix used for applying rotation to brush stamps
    public Matrix tempMatrix;

    // Multiples of the angle jitter (e.g. 0, 40, 80, ...)
    public ArrayList<Float> angleSteps;

    // main bitmap
    public Bitmap resultBitmap;
    /**
     * Draws into resultBitmap; its matrix is set for each stamp and reset to null after the stamp
     * loop and in redrawLast.
     */
    public Canvas canvas;

    /**
     * Committed states; index 0 is the blank bitmap from the constructor, and the cap in onDraw
     * always removes index 1, so the base is never dropped there.
     */
    public ArrayList<Bitmap> history;
    /**
     * Holds the same Bitmap objects as history; when it is longer, ACTION_DOWN rebuilds it from
     * history's entries, and updateRedoButton compares the two sizes.
     */
    public ArrayList<Bitmap> snapshots;

    /**
     * Invalidated after each pan or zoom step so it redraws together with this view.
     */
    public View viewBg;
    public View redoButton;
    public View undoButton;

    /**
     * Not drawn into here; its size and config shape the layers, and getResultBitmap paints it
     * under the layer.
     */
    public Bitmap sourceBitmap;
    public Paint bitmapPaint;

    /**
     * View transform for zoom and pan; setCanvasMatrix stores the caller's object, so the
     * listeners' in-place changes are seen through that reference too.
     */
    public Matrix canvasMatrix;
    /**
     * Midpoint of the two pointers in view coordinates, used as the zoom pivot.
     */
    public float focusX = 0;
    public float focusY = 0;
    // eraser
    public Paint strokePaint;
    
    public float hardnessEraser = 50f;
    /**
     * Eraser stroke width and, halved, the radius of the cursor circle, both in bitmap pixels.
     */
    public int sizeEraser = 40;
    public int opacityEraser = 255;
    /**
     * Latest first-pointer position in bitmap coordinates; also the far corner of the shape
     * rectangle.
     */
    public float touchX;
    public float touchY;
    /**
     * onDraw tests erasing, then texting, then isShape, and stamps brushes only when none is set,
     * so with two flags set the earlier one wins.
     */
    public boolean erasing = false;
    public boolean texting = false;
    public String textDraw = "";
    public Paint textPaint;
    /**
     * Used only when initPaints runs with no text paint yet; later sizes live on textPaint.
     */
    public float textSize = 50;
    public int colorBrush = Color.BLACK;
    /**
     * When set, onDraw returns right after applying the matrix, drawing neither the layer nor the
     * eraser cursor.
     */
    public boolean previewMode = false;

    /**
     * Fill color of the text, drawn over the outline in colorStrokeText.
     */
    public int colorBgText = Color.BLACK;
    public int colorStrokeText = Color.BLACK;
    public float strokeWidth = 1;

    public boolean isShape = false;
    /**
     * Set by any two-pointer event; the next finished stroke only clears it instead of committing
     * the layer to history.
     */
    public boolean zooming = false;
    /**
     * Must be set before a shape drag is drawn, since onDraw divides by its size.
     */
    public Bitmap shapeBitmap;
    public Paint rectPaint;
    /**
     * Touch-down point in bitmap coordinates; the fixed corner of the shape rectangle.
     */
    public Point2 shapeOrigin;

    public int indexShape = 0;
    public int opacityBrush = 255;
    public int opacityShape = 255;
    public Paint shapePaint;

    public int colorShape = Color.BLACK;
    /**
     * Unmapped view coordinates of the touch-down; ACTION_MOVE never updates it, so the
     * minimum-distance test measures from the down point.
     */
    public Point2 lastTouch;

    public boolean isStrokeShape = true;

    /**
     * True from a touch event until the end of the next onDraw; shape mode draws its shape and
     * outline only while it is true.
     */
    public boolean touched = false;

    // Redraws all points from the first one on every frame
    public boolean drawFullPoint = false;
    
    public BrushView2(Context context, Bitmap bitmap) {
        super(context);
        this.sourceBitmap = bitmap;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        path = new Path();
        inverseMatrix = new Matrix();

        brushBitmaps = new ArrayList<>();
        points = new ArrayList<>();

        history = new ArrayList<>();
        snapshots = new ArrayList<>();

        // The same object goes into both lists, so history and snapshots share index 0.
        Bitmap bmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        snapshots.add(bmp);
        history.add(bmp);
        
        canvasMatrix = new Matrix();

        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        canvas = new Canvas(resultBitmap);
        tempMatrix = new Matrix();

        new Random();
        angleSteps = new ArrayList<Float>();
        // With the default 40 this is 9, giving steps 0 to 320; the list is built once here and
        // not rebuilt when angleJitter changes.
        int count = (int)(360f / angleJitter);
        for ( int i = 0; i < count; i++ )
            angleSteps.add(angleJitter * i);

        initPaints();

        minDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * Width of the first brush bitmap as set by setListBrush; 0 until then.
     */
    public float brushWidth;

    /**
     * Every paint is replaced. The text paint keeps the size and typeface set on the old one, and
     * the setters below that call this rebuild all paints.
     */
    public final void initPaints() {
        // Anti-aliased paint used to show the layer and to compose getResultBitmap.
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // eraser stroke
        strokePaint = new Paint();

        strokePaint.setAlpha(opacityEraser);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(sizeEraser);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.BLACK);
        // setColor also replaces the alpha with that of opaque black, so the eraser opacity has to
        // be set again after it.
        strokePaint.setAlpha(opacityEraser);
        // DST_OUT lowers layer alpha wherever the stroke covers, in proportion to the stroke's
        // alpha, so the eraser makes the layer transparent rather than painting black.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // No blur at hardness 100 or above or at size 0; at hardness 0 or below the radius is 0.9
        // times the size, e.g. 36 for size 40; otherwise AppHelpers.brushBlurRadius gives it.
        BlurMaskFilter blur = hardnessEraser < 100 && sizeEraser > 0 ? new BlurMaskFilter(
            hardnessEraser <= 0 ? sizeEraser * 1.8f / 2 : AppHelpers.brushBlurRadius(hardnessEraser, sizeEraser),
            BlurMaskFilter.Blur.NORMAL
        ) : null;

        strokePaint.setMaskFilter(blur);

        // Size and typeface from setSizeText and setFont exist only on the paint, so they are read
        // back before it is replaced.
        float letterSize = textPaint != null ? textPaint.getTextSize() : textSize;
        Typeface font = textPaint != null ? textPaint.getTypeface() : null;
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(letterSize);
        textPaint.setTypeface(font);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);


        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setFilterBitmap(true);
        brushPaint.setAlpha(opacityBrush);

        // These widths come from setCanvasMatrix and depend on the zoom, so they are carried over;
        // before it runs they are 0, which Android draws as a hairline.
        float cursorWidth = cursorPaint != null ? cursorPaint.getStrokeWidth() : 0;
        float rectWidth = rectPaint != null ? rectPaint.getStrokeWidth() : 0;

        cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(cursorWidth);

        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(rectWidth);

        // shapePaint has no color set; only its alpha affects the shape bitmap.
        shapePaint = new Paint();
        shapePaint.setAlpha(opacityShape);
    }

    public void setViewBg( View bgView ) {
        viewBg = bgView;
    }

    public void setCanvasMatrix ( Matrix mxCanvas ) {
        canvasMatrix = mxCanvas;

        // Divides 2dp and 4dp by AppHelpers.matrixScale of the matrix, because these paints draw
        // through canvasMatrix in bitmap pixels; pinch zooms in ScaleListener do not recompute
        // these widths.
        cursorPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()) / AppHelpers.matrixScale(mxCanvas));
        rectPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) / AppHelpers.matrixScale(canvasMatrix));
    }

    /**
     * Per frame: applies the view transform, renders the active mode into the layer, shows the
     * layer, and commits it when a stroke has just ended. Brush stamping is incremental, so each
     * frame only stamps points added since the last one unless drawFullPoint asks for a full
     * rebuild.
     */
    @Override
    public final void onDraw(Canvas cv) {
        super.onDraw(cv);

        // 1. Apply Zoom and Pan transformations (The Camera/View)
        cv.setMatrix(canvasMatrix);
        // Keeps onTouchEvent's mapping in step with the matrix just applied, including pan and
        // zoom changes.
        canvasMatrix.invert(inverseMatrix);

        if ( previewMode ) {
            return;
        }

        if ( !zooming ) {
            if ( erasing ) {
                // Each eraser frame restarts from the last committed bitmap and erases the whole
                // path again, so the erased area always matches the current path and paint.
                clearLayer();
                canvas.drawBitmap((Bitmap) AppHelpers.last(history), 0, 0, null);
    
                canvas.drawPath(path, strokePaint);
            } else if ( texting ) {
                if ( !path.isEmpty() ) {
                    clearLayer();

                    canvas.drawBitmap((Bitmap) AppHelpers.last(history), 0, 0, null);


                    // Two passes on one paint: outline first, then the fill on top, which covers
                    // the inner half of the outline; the style ends as FILL.
                    textPaint.setColor(colorStrokeText);
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setStrokeWidth(strokeWidth);

                    // Offsets of 0 start the text at the path's beginning with the baseline on the
                    // path.
                    canvas.drawTextOnPath(textDraw, path, 0, 0, textPaint);

                    textPaint.setColor(colorBgText);
                    textPaint.setStyle(Paint.Style.FILL);

                    canvas.drawTextOnPath(textDraw, path, 0, 0, textPaint);
                }
            } else if ( isShape ) {
                if ( shapeOrigin != null ) {
                    clearLayer();

                    // Rect does not sort its corners, so dragging left or up gives a negative
                    // width or height and negative factors below, which mirror the bitmap across
                    // the touch-down point.
                    Rect rect = new Rect((int) shapeOrigin.x, (int) shapeOrigin.y, (int) touchX, (int) touchY);

                    // scaleX
                    float factorX = (float)(rect.right - rect.left) / shapeBitmap.getWidth();
                    // scaleY
                    float factorY = (float)(rect.bottom - rect.top) / shapeBitmap.getHeight();

                    Matrix m = new Matrix();
                    m.setTranslate(rect.left, rect.top); // move image to position

                    // Mapping (0, 0) through the translation gives (rect.left, rect.top), the
                    // pivot that keeps the scaled image's corner on the touch-down point.
                    float[] pts = new float[]{0, 0};
                    m.mapPoints(pts); // top-left

                    // then scale AROUND top-left
                    m.postScale(factorX, factorY, pts[0], pts[1]);

                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

                    // Starting from the last committed bitmap removes the previous frame's shape
                    // and outline.
                    canvas.drawBitmap( (Bitmap) AppHelpers.last(history), 0, 0, p);

                    if ( touched ) {
                        // On ACTION_UP the shape is drawn without the outline, so the committed
                        // bitmap never contains it.
                        if ( !strokeFinished ) {
                            canvas.drawRect(rect, rectPaint);
                        }

                        // Reset afterwards so later drawing on the layer is not transformed.
                        canvas.setMatrix(m);
                        canvas.drawBitmap( shapeBitmap, 0, 0, shapePaint );
                        canvas.setMatrix(null);
                    }
                }
            } else if ( !brushBitmaps.isEmpty() && !points.isEmpty() ) {
                // Brush and points must be ready

                if ( drawFullPoint ) {
                    // A full rebuild clears the layer, draws the last committed bitmap and stamps
                    // every point again from index 0.
                    stampCount = 0;
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    redrawLast();
                }

                // Continue from the first point not stamped yet
                for ( int i = stampCount; ; i ++ ) {
                    // Reached once every point is stamped; stampCount then equals points.size(),
                    // so the next frame starts at points added meanwhile.
                    if ( i >= points.size() ) {
                        canvas.setMatrix(null);
                        break;
                    }

                    Point2 p = points.get(i);

                    // Break loop if a required point is null (safety check)
                    if ( p == null ) {
                        // stampCount stays at this index, so the next frame tries it again.
                        break;
                    }

                    // 1. Calculate Transformation Matrix (Rotation)
                    tempMatrix.reset();

                    float baseAngle = angle;
                    // The step rotation is deterministic: stamp i turns by angleJitter times i
                    // degrees, e.g. 0, 40, 80 for i = 0, 1, 2 at the default, repeating every 9
                    // stamps.
                    float randomAngleOffset = angleJitter * i;

                    // Rotate by the per-stamp step angle, then by the base angle.
                    tempMatrix.postRotate(randomAngleOffset, p.x, p.y);
                    // Both rotations pivot on the stamp point, so the stamp turns in place and its
                    // centre stays on the point.
                    tempMatrix.postRotate(baseAngle, p.x, p.y);
                    canvas.setMatrix(tempMatrix);

                    // 2. Apply Size Variation
                    // Even stamps are scaled halfway between the jitter value and 1,
                    // other stamps divisible by 3 are scaled by the jitter value.
                    Bitmap brush = brushBitmaps.get(0);
                    
                    // Example with 0.4 and a 100-pixel brush: even stamps become 70 pixels (0.4 +
                    // 0.6 / 2), stamps 3, 9, 15 and other odd multiples of 3 become 40, the rest
                    // keep 100; Math.max keeps each side at least 1 pixel.
                    if (rangeSizeJitter != 1.0f) { 

                        if ( i % 2 == 0 ) {
                            float randomScaleFactor = rangeSizeJitter + ( ( 1 - rangeSizeJitter ) / 2 );

                            brush = Bitmap.createScaledBitmap(
                                brush, 
                                Math.max(1, (int) (brush.getWidth() * (randomScaleFactor))), 
                                Math.max(1, (int) (brush.getHeight() * (randomScaleFactor))), 
                                false
                            );

                            
                        } else if ( i % 3 == 0 ) {
                            brush = Bitmap.createScaledBitmap(
                                brush, 
                                Math.max(1, (int) (brush.getWidth() * rangeSizeJitter)), 
                                Math.max(1, (int) (brush.getHeight() * rangeSizeJitter)), 
                                false
                            );
                        }
                    }
                    
                    // 3. Draw the transformed brush bitmap centered on the point.
                    canvas.drawBitmap(
                        brush, 
                        p.x - brush.getWidth() / 2,
                        p.y - brush.getHeight() / 2, 
                        brushPaint
                    );

                    // Counting each drawn stamp lets the next frame resume right after it.
                    stampCount++;

                } 
            }
        }

        // 2. Show the drawing layer
        cv.drawBitmap(resultBitmap, 0, 0, bitmapPaint);

        // The ended stroke is copied out after the layer has been shown, then the layer is rebuilt
        // from that copy and the stamped points are dropped.
        if ( strokeFinished ) {
            strokeFinished = false;

            // An ACTION_UP that closes a two-finger gesture only clears zooming, so pan and zoom
            // create no history entries.
            if ( zooming ) {
                zooming = false;
            } else {
                // A new bitmap with the layer's pixels, shared by both lists.
                Bitmap bmp = Bitmap.createBitmap(resultBitmap);

                history.add(bmp);
                snapshots.add(bmp);
                points.clear();

                clearLayer();
                redrawLast();

                // Above 20 entries the oldest stroke after the blank base is dropped from both
                // lists, e.g. 21 entries become 20 with the old index 2 now at index 1.
                if ( history.size() > 20 ) {
                    history.remove(1);
                    snapshots.remove(1);
                }

                updateUndoButton();
            }
        } else if ( erasing ) {
            // Drawn through canvasMatrix in bitmap coordinates, so its diameter matches the eraser
            // width at any zoom.
            cv.drawCircle(touchX, touchY, sizeEraser / 2, cursorPaint);
        }

        touched = false;
    }

    // ==========================================
    // Touch Handling and Path Generation
    // ==========================================
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false while touch is disabled leaves the event, and on ACTION_DOWN the rest of
        // the gesture, unhandled by this view.
        if ( !canTouch ) {
            return false;
        }

        touched = true;

        scaleDetector.onTouchEvent(event);

        // Two-pointer events never reach the path code; the gesture detector sees only these, so
        // its onScroll pans with two fingers. The midpoint is stored after the scale detector has
        // run, so each onScale pivots on the previous event's midpoint.
        if (event.getPointerCount() == 2) {
            zooming = true;

            gestureDetector.onTouchEvent(event);

            focusX = (event.getX(1) + event.getX(0)) / 2;
            focusY = (event.getY(1) + event.getY(0)) / 2;
            
            return true;
        }

        // Only the first pointer is used, mapped from view to bitmap coordinates.
        float[] touchPoint = { event.getX(0), event.getY(0) };

        inverseMatrix.mapPoints(touchPoint);

        float x = touchPoint[0];
        float y = touchPoint[1];

        touchX = x;
        touchY = y;

        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                if ( snapshots.size() > history.size() ) {
                    snapshots.clear();
                    
                    for ( Bitmap bmp : history )
                        snapshots.add(bmp);
                }

                updateRedoButton();

                path.reset();

                // Resetting offset, stampCount and points makes the new stroke sample and stamp
                // from its start.
                distanceOffset = 0;
                stampCount = 0;
                points.clear();

                strokeFinished = false;

                if ( isShape ) {
                    shapeOrigin = new Point2(x, y);
                }

                // Unlike x and y this is unmapped, so the distance test works in screen pixels
                // like minDistance.
                lastTouch = new Point2( event.getX(), event.getY() );       
                break;

            case MotionEvent.ACTION_MOVE:
                float prevX = lastTouch.x;
                float prevY = lastTouch.y;

                float lastX = event.getX();
                float lastY = event.getY();

                float dx = prevX - lastX;

                double a = Math.sqrt( com.google.android.gms.ads.identifier.DistanceLabelHelpers.squaredDistance(prevY, lastY, dx * dx) );

                // Ignore moves too close to the touch-down point
                if ( ( a == 0 ? 0.1 : a ) < minDistance ) {
                    return true;
                }

                // Continue the existing path
                if ( path.isEmpty() ) {
                    // The path starts at the first accepted move, not at the touch-down point, so
                    // the short stretch before it is not drawn.
                    path.moveTo(touchX, touchY); 
                }
                
                path.lineTo(touchX, touchY);

                // Only eraser moves reach invalidate below; other modes start getPoints and
                // return.
                if ( !erasing ) {
                    // Recalculate all points along the new path geometry
                    getPoints();

                    return true;
                }

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // onDraw commits on the next frame; path stays until the next ACTION_DOWN.
                strokeFinished = true;

                invalidate();
                break; 
        }

        return true;
    }

    /**
     * Number of points already stamped on the layer; ACTION_DOWN and drawFullPoint reset it to 0.
     */
    public int stampCount = 0;

    /**
     * Walks the path from distanceOffset in spacing steps on the calling thread, adding one point
     * per step, and keeps the offset so a later call only adds points beyond it. Example: a
     * 100-pixel path with spacing 40 from offset 0 gets points at 0, 40 and 80, leaving the offset
     * at 120; a spacing of 0 adds nothing.
     */
    private void getPoinstUiThread () {
        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();
        float step = spacing; // Use the member spacing variable for distance steps
        
        float[] coords = new float[2];

        // Loop through the path at fixed distance intervals to place brush stamps
        while (step > 0 && distanceOffset < length) {
            pm.getPosTan(distanceOffset, coords, null);
            Point2 point = new Point2(coords[0], coords[1]);

            // Advance the offset for the next stamp
            distanceOffset += step;

            points.add(point);
        }

        invalidate();
    }

    /**
     * Starts a new thread running PathStepper with this view on every call, including every
     * accepted move; nothing here waits for it.
     */
    private void getPoints() {
        Thread thread = new Thread( new PathStepper( this, 0 ) );
        thread.start();
    }

    public Handler handler = new Handler();

    /**
     * Needs both buttons assigned; otherwise visibility is left as it is.
     */
    public final void updateRedoButton() {
        if ( redoButton == null
            ||
            undoButton == null
        ) return;

        int v = history.size() < snapshots.size() ? View.INVISIBLE : View.VISIBLE;

        redoButton.setVisibility(v);
    }

    /**
     * Called after each commit; hides the undo button once history holds more than its blank base
     * entry.
     */
    public final void updateUndoButton() {
        if ( redoButton == null
            ||
            undoButton == null
        ) return;

        int v = history.size() > 1 ? View.INVISIBLE : View.VISIBLE;

        undoButton.setVisibility(v);
    }

    /**
     * Resets the layer matrix first so the committed bitmap lands at the origin even if a stamp
     * rotation was left on the canvas; it draws over the layer without clearing it.
     */
    public final void redrawLast() {
        canvas.setMatrix(null);

        canvas.drawBitmap((Bitmap) AppHelpers.last(history), 0, 0, null);
    }

    // ==========================================
    // 4. Class Definition (Point2)
    // ==========================================

    // Holds an x/y coordinate pair.
    public static final class Point2 {
        public float x, y;
        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Returns the live layer itself, so drawing into it changes what this view shows.
     */
    public Bitmap getBgBrushBitmap () {
        return resultBitmap;
    }

    /**
     * Reverse of setPercentSpacing: a ratio of 0.4 reads as 40.
     */
    public float getPercentSpacing() {
        return spacingRatio * 100;
    }

    public float getAngleJitter() {
        return angleJitter;
    }

    public float getAngle() {
        return angle;
    }

    public float getRangeSizeJitter() {
        return rangeSizeJitter;
    }

    /**
     * The brush list must not be empty.
     */
    public int getSizeBrush() {
        Bitmap bmp = brushBitmaps.get(0);

        return bmp.getWidth();
    }

    /**
     * Truncates, e.g. 49.9 reads as 49.
     */
    public int getHardnessEraser() {
        return (int) hardnessEraser;
    }

    /**
     * Replaces the path object and starts sampling on a new thread; distanceOffset and points are
     * kept as they are.
     */
    public void setPath(Path mPath) {
        path = mPath;

        getPoints();

        invalidate();
    }

    public final void clearLayer () {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Sets the current text paint; initPaints carries the size over when it rebuilds.
     */
    public void setSizeText (int size) {
        textPaint.setTextSize(size);
    }

    /**
     * New alpha applies to stamps drawn from now on; stamps already on the layer keep theirs
     * unless drawFullPoint redraws them.
     */
    public void setOpacityBrush (int opacity) {
        this.opacityBrush = opacity;

        initPaints();

        invalidate();
    }

    public int getOpacityBrush () {
        return opacityBrush;
    }
    public float getSizeText () {
        return textPaint.getTextSize();
    }
    public Typeface getFont() {
        return textPaint.getTypeface();
    }

    public void setColorBrush(int c) {
        colorBrush = c;
    }

    public int getColorBrush() {
        return colorBrush;
    }

    public void setColorBgText(int c) {
        colorBgText = c;
    }

    public int getColorBgText() {
        return colorBgText;
    }

    public void setColorStrokeText(int c) {
        colorStrokeText = c;
    }

    public int getColorStrokeText() {
        return colorStrokeText;
    }

    /**
     * onDraw also reapplies strokeWidth to the text paint on every text frame.
     */
    public void setWidthStroke (float width ) {
        strokeWidth = width;

        textPaint.setStrokeWidth(width);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setFont ( Typeface font ) {
        textPaint.setTypeface(font);
    }

    /**
     * Takes effect on the next eraser frame, which redraws the whole path with the new paint.
     */
    public void setOpacityEraser(int opacity) {
        opacityEraser = opacity;

        initPaints();
    }

    public int getOpacityEraser() {
        return opacityEraser;
    }

    public void setIsShape(boolean isShp ) {
        isShape = isShp;
    }

    public void setIsStrokeShape(boolean isStroke ) {
        isStrokeShape = isStroke;
    }

    public boolean getIsStroke() {
        return isStrokeShape;
    }

    public void setTexting(boolean isTexting) {
        texting = isTexting;
    }
    public void setErasering(boolean isErasing) {
        erasing = isErasing;
    }

    public void setScater(int scaeeer) {
        invalidate();
    }
    
    public float getSizeEraser() {
        return sizeEraser;
    }
    
    /**
     * Truncated to an int, e.g. 40.7 becomes 40, before the eraser paint and blur are rebuilt.
     */
    public void setSizeEraser(float size) {
        sizeEraser = (int) size;

        initPaints();
    }

    public void setOpacityShape(int opacity) {
        opacityShape = opacity;

        initPaints();
    }

    public float getOpacityShape() {
        return opacityShape;
    }

    public void setIndexShape (int index) {
        indexShape = index;
    }

    public int getIndexShape () {
        return indexShape;
    }

    /**
     * Rebuilds the eraser paint, turning the blur mask on below 100 and off at 100 or more.
     */
    public void setHardnessEraser(float hardness) {
        hardnessEraser = hardness;

        initPaints();
    }

    public void setTextDraw ( String text ) {
        textDraw = text;
    }

    public String getTextDraw() {
        return textDraw;
    }

    public void setColorShape ( int c ) {
        colorShape = c;
    }

    public int getColorShape() {
        return colorShape;
    }

    public void setShapeBitmap(Bitmap bitmap) {
        shapeBitmap = bitmap;
    }

    public void setModePreview ( boolean isPreview ) {
        previewMode = isPreview;

        invalidate();
    }

    /**
     * When set, every onDraw stamps all points again from the first, so changed angle or size
     * settings apply to the whole stroke.
     */
    public void setDrawFullPoint ( boolean fullPoint ) {
        drawFullPoint = fullPoint;
    }
    
    /**
     * Builds a new bitmap with the source underneath and the layer on top; neither input is
     * changed.
     */
    public Bitmap getResultBitmap() {
        Bitmap bmp = Bitmap.createBitmap(
            sourceBitmap.getWidth(), sourceBitmap.getHeight(),
            sourceBitmap.getConfig()
        );

        Canvas cv = new Canvas(bmp);

        cv.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        cv.drawBitmap(resultBitmap, 0, 0, bitmapPaint);

        return bmp;
    }
    
    public void setDrawListener(DrawListener dl) {
    }

    public interface DrawListener {
        void onCanvasChanged();
    }

    public boolean canTouch = true;

    public void setCanTouch ( boolean canT ) {
        canTouch = canT;
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector reports distance as previous minus current position, so negating it
            // moves the content with the fingers.
            canvasMatrix.postTranslate(-distanceX, -distanceY);

            invalidate();

            if ( viewBg != null ) {
                viewBg.invalidate();
            }

            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            scaleFactor = detector.getScaleFactor();

            // Each event's factor multiplies into the matrix around the stored focus, so zoom
            // accumulates step by step.
            canvasMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

            invalidate();

            if ( viewBg != null ) {
                viewBg.invalidate();
            }

            return true;
        }
    }

    /**
     * Copies references into the existing list; an empty list leaves no brush, which stops brush
     * stamping in onDraw, and keeps the old spacing. Otherwise spacing becomes width times ratio,
     * e.g. 100 x 0.4 = 40 pixels, and the path is resampled from its start on this thread.
     */
    public void setListBrush ( List <Bitmap> bitmap ) {
        // copy
        brushBitmaps.clear();
        for ( int i = 0; i < bitmap.size(); i ++ ) {
            brushBitmaps.add(bitmap.get(i));
        }

        if ( bitmap.isEmpty() ) {
            return;
        }

        brushWidth = brushBitmaps.get(0).getWidth();

        brushBitmaps.get(0).getHeight();

        spacing = brushWidth * spacingRatio;

        distanceOffset = 0;
        points.clear();

        getPoinstUiThread();
    }

    public List <Bitmap> getListBrush () {
        return brushBitmaps;
    }

    /**
     * Example: 25 percent of a 100-pixel brush gives a spacing of 25; points are resampled from
     * the start, but stampCount is kept, so only indices past it get stamped unless drawFullPoint
     * is set.
     */
    public void setPercentSpacing( float percent ) {
        spacingRatio = percent / 100f;
        // brushWidth stays 0 until setListBrush has run with a non-empty list. Before that,
        // spacing becomes 0 here and the sampling loop adds no points.
        spacing = brushWidth * spacingRatio;
        // Reset distance offset to ensure consistency when resizing or respacing
        distanceOffset = 0; 

        points.clear();

        getPoinstUiThread();
    }

    /**
     * Affects only stamps drawn after this call unless drawFullPoint redraws them; angleSteps
     * keeps its old values.
     */
    public void setAngleJitter ( float v ) {
        angleJitter = v;

        invalidate();
    }

    public void setAngle ( float v ) {
        angle = v;

        invalidate();
    }

    /**
     * Starts resampling on a new thread as well as requesting a redraw.
     */
    public void setRangeSizeJitter ( float v ) {
        rangeSizeJitter = v;

        // recalc Points
        getPoints();

        invalidate();
    }
}
