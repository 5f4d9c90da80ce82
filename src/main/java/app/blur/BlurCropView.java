/*
 * Draws a photo as a blurred copy with one region left sharp, either a straight band (mode -1) or
 * a circle (mode -2), and lets touch gestures move, turn and resize that region. The constructor
 * blurs the source once, sizes the band and allocates offscreen bitmaps and canvases, which onDraw
 * then reuses. Each frame composites three layers into outputBitmap: the blurred image, a
 * soft-edged copy of the source cut out by a feathered mask, and a hard-edged sharp region.
 * onTouchEvent, ScaleListener and the rotation handling only change matrices and size fields and
 * then call invalidate. getBitmapResult turns the guides off and renders the same composite into a
 * new bitmap.
 */
package app.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.gesture.RotationDetector;
import kotlin.reflect.AppHelpers;

public final class BlurCropView extends View {
    /**
     * Selects the region shape: -1 draws and drags a band, -2 a circle. Any other value skips both
     * drawing branches, so the previously composed outputBitmap is shown again.
     */
    public int mode = -1;
    public final DisplayMetrics metrics;
    public Bitmap overlayBitmap;
    public Bitmap maskedBitmap;
    public Bitmap blurredBitmap;
    public Bitmap sourceBitmap;
    public Bitmap outputBitmap;
    public Canvas outputCanvas;
    public Paint fillPaint;
    /**
     * Replaced in the constructor by 50 dp in pixels, which becomes the band's starting height.
     */
    public int rectHeight = 100;
    public Paint blurPaint;
    public Paint dashPaint;
    public Canvas overlayCanvas;
    public Canvas maskCanvas;
    public Bitmap handleBottom;
    public Bitmap handleTop;
    /**
     * Band rectangle in band-local coordinates, before imageMatrix is applied. Pinch gestures
     * replace it with a taller or shorter copy.
     */
    public Rect bounds;
    /**
     * Used together with brushSize in initPaints to pick the mask filter; the default of 50 takes
     * the AppHelpers.brushBlurRadius branch.
     */
    public float blurRadius = 50f;
    /**
     * Stroke width of the feathered band mask and the spacing of the dashed guides; dragging above
     * or below the band changes it.
     */
    public float brushSize = 300f;
    public Context context;
    /**
     * Radius of the sharp disc in mode -2, scaled by pinch; also sets the constructor offset of
     * handleMatrix.
     */
    public float radius = 50f;
    /**
     * Radius of the feathered disc in mode -2, changed by dragging in the lower half.
     */
    public float outerRadius = 300f;
    public ScaleGestureDetector scaleDetector;
    public RotationDetector rotationDetector;
    public float pinchCenterX;
    public float scaleFactor = 1f;
    /**
     * Maps band-local coordinates to view pixels; drags and rotations post translations and
     * rotations onto it.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Receives the same translations and rotations as imageMatrix but starts without the -offsetX
     * shift; the mask path and dashed guides are drawn through it.
     */
    public Matrix overlayMatrix = new Matrix();
    /**
     * Within this class it only gets the constructor translation and is read through
     * AppHelpers.matrixScale for mode -2 sizes.
     */
    public Matrix handleMatrix = new Matrix();
    /**
     * Refreshed from imageMatrix at the start of each mode -1 frame; the touch hit tests map
     * through it, so they see the matrix as of the last draw.
     */
    public Matrix inverseMatrix;
    public Matrix resultMatrix = new Matrix();
    /**
     * Half the image diagonal, e.g. a 300x400 image gives diagonal 500, band width 800 and offsetX
     * 250.
     */
    public int offsetX = 0;
    public Path path = new Path();
    public float[] baseStart;
    public float[] center = new float[2];
    public float[] baseEnd;
    public float[] lastTouch = new float[2];
    public float[] currentTouch = new float[2];
    /**
     * Corner order is top-left, top-right, bottom-left, bottom-right; the guide edges join corners
     * 0-1 and 2-3.
     */
    public float[][] rectCorners = new float[4][2], mappedCorners = new float[4][2];
    public float[] circleCenter = new float[2];
    public boolean showGuides = true;
    /**
     * Set on ACTION_DOWN from the touch position in band-local coordinates; they choose what a
     * following move does.
     */
    public boolean insideRect = false, aboveRect = false, belowRect = false;
    /**
     * Distance, in view pixels, of the previous touch from the band's centre line; each resize
     * step adds the change in this distance to brushSize.
     */
    public double lastDistance;
    /**
     * Set by ScaleListener and cleared on ACTION_UP; while set, move events return before any drag
     * logic runs.
     */
    public boolean scaling = false;
    public boolean insideImage = false;
    public boolean touchLowerHalf = false;
    public boolean insideCircle = false;
    public long lastTapTime = 0;
    public float[] touchPoint = new float[2];
    public Matrix touchMatrix = new Matrix();
    /**
     * Extra gap added between the dashed guides, half on each side beyond brushSize / 2.
     */
    public int lineGap = 100;
    public Bitmap sideHandle;
    /**
     * Radius passed to the RenderScript blur, read only in the constructor and getBlur.
     */
    public int blur = 10;
    public boolean dirty = false;

    /**
     * Requires a non-null bitmap; every offscreen buffer takes its size and config from it.
     */
    public BlurCropView(Context context, Bitmap bitmap) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationDetector = new RotationDetector(new RotationListener());
        // Integer division, so odd sizes round down, e.g. width 301 gives 150.
        circleCenter[0] = sourceBitmap.getWidth() / 2;
        circleCenter[1] = sourceBitmap.getHeight() / 2;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        handleBottom = BitmapFactory.decodeResource(getResources(), R.drawable.btn);
        handleTop = BitmapFactory.decodeResource(getResources(), R.drawable.btn2);
        sideHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag);
        metrics = context.getResources().getDisplayMetrics();
        rectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics);
        // Blurs once here; onDraw reuses this bitmap every frame.
        blurredBitmap = blurBitmap(blur, context, sourceBitmap);
        initPaints();
        // The band is the image width plus its diagonal, so it still crosses the whole image after
        // any rotation.
        int diagonal = (int) Math.sqrt(Math.pow(sourceBitmap.getWidth(), 2) + Math.pow(sourceBitmap.getHeight(), 2));
        int width = diagonal + sourceBitmap.getWidth();
        offsetX = (width - sourceBitmap.getWidth()) / 2;
        bounds = new Rect(0, 0, width, rectHeight);

        rectCorners[0][0] = bounds.left;
        rectCorners[0][1] = bounds.top;
        rectCorners[1][0] = bounds.right;
        rectCorners[1][1] = bounds.top;
        rectCorners[2][0] = bounds.left;
        rectCorners[2][1] = bounds.bottom;
        rectCorners[3][0] = bounds.right;
        rectCorners[3][1] = bounds.bottom;
        int bmpWidth = sourceBitmap.getWidth();
        int bmpHeight = sourceBitmap.getHeight();
        // Mask and overlay buffers match the source so the SRC_IN draws at 0,0 line up pixel for
        // pixel.
        maskedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        overlayBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        overlayCanvas = new Canvas(overlayBitmap);
        maskCanvas = new Canvas(maskedBitmap);

        imageMatrix = new Matrix();
        inverseMatrix = new Matrix();
        // Centres the band vertically, e.g. height 400 and rectHeight 150 give y = 125, and shifts
        // it left by offsetX so the image sits in its middle.
        imageMatrix.postTranslate(-offsetX, sourceBitmap.getHeight() / 2 - rectHeight / 2);
        overlayMatrix.postTranslate(0, sourceBitmap.getHeight() / 2 - rectHeight / 2);
        handleMatrix.postTranslate(sourceBitmap.getWidth() / 2 - radius / 2, sourceBitmap.getHeight() / 2 - radius / 2);
        outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        outputCanvas = new Canvas(outputBitmap);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds the paints every frame so brushSize changes apply and the stroke width and dash
        // removal changed later in this frame do not carry into the next.
        initPaints();
        outputCanvas.drawColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);

        // Refreshed each frame because pinching replaces bounds with a new Rect.
        rectCorners[0][0] = bounds.left;
        rectCorners[0][1] = bounds.top;
        rectCorners[1][0] = bounds.right;
        rectCorners[1][1] = bounds.top;
        rectCorners[2][0] = bounds.left;
        rectCorners[2][1] = bounds.bottom;
        rectCorners[3][0] = bounds.right;
        rectCorners[3][1] = bounds.bottom;

        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();

        if (mode == -1) {
            // Keeps the inverse in step with imageMatrix for the touch hit tests.
            imageMatrix.invert(inverseMatrix);
            outputCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            outputCanvas.drawBitmap(blurredBitmap, 0, 0, null);
            // Corners go to view pixels so the solid edges can be drawn later without a canvas
            // matrix.
            for (int i = 0; i < 4; i++)
                imageMatrix.mapPoints(mappedCorners[i], rectCorners[i]);
            path.reset();
            path.moveTo(-offsetX, bounds.centerY());
            path.lineTo(bounds.right, bounds.centerY());
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.setMatrix(overlayMatrix);
            // A stroke of width brushSize with a blur mask filter leaves alpha that fades out at
            // both sides of the centre line.
            maskCanvas.drawPath(path, blurPaint);
            maskCanvas.setMatrix(null);

            // SRC_IN keeps source pixels only where the mask has alpha, turning the faded stroke
            // into a soft-edged sharp copy over the blurred base.
            Paint maskPaint = new Paint();
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
            outputCanvas.drawBitmap(maskedBitmap, 0, 0, dashPaint);


            if (showGuides) {
                path.reset();
                // Dashed guides sit brushSize / 2 + lineGap / 2 from the centre, e.g. 300 and 100
                // place them 200 above and below.
                path.moveTo(-offsetX, bounds.centerY() - brushSize / 2 - lineGap / 2);
                path.lineTo(bounds.right, bounds.centerY() - brushSize / 2 - lineGap / 2);
                path.moveTo(-offsetX, bounds.centerY() + brushSize / 2 + lineGap / 2);
                path.lineTo(bounds.right, bounds.centerY() + brushSize / 2 + lineGap / 2);
                outputCanvas.setMatrix(overlayMatrix);
                // Divides by AppHelpers.matrixScale(imageMatrix) so the stroke width follows the
                // band's matrix.
                dashPaint.setStrokeWidth(dpToPx(1) / AppHelpers.matrixScale(imageMatrix));
                outputCanvas.drawPath(path, dashPaint);

                // The top handle sits one handle width above the upper guide, the bottom one 20
                // pixels below the lower guide.
                outputCanvas.drawBitmap(handleTop, sourceBitmap.getWidth() / 2 - handleTop.getWidth() / 2, bounds.centerY() - brushSize / 2 - lineGap / 2 - handleTop.getWidth(), dashPaint);
                outputCanvas.drawBitmap(handleBottom, sourceBitmap.getWidth() / 2 - handleBottom.getWidth() / 2, bounds.centerY() + brushSize / 2 + lineGap / 2 + 20, dashPaint);
                outputCanvas.setMatrix(null);
                overlayCanvas.setMatrix(imageMatrix);

                path.reset();
                // The mapped corners already hold view coordinates, so these solid edges are drawn
                // with no canvas matrix.
                path.moveTo(mappedCorners[0][0], mappedCorners[0][1]);
                path.lineTo(mappedCorners[1][0], mappedCorners[1][1]);
                path.moveTo(mappedCorners[2][0], mappedCorners[2][1]);
                path.lineTo(mappedCorners[3][0], mappedCorners[3][1]);
                // Clears the dash for the edges only; initPaints restores it next frame.
                dashPaint.setPathEffect(null);
                dashPaint.setStrokeWidth(dpToPx(3) / AppHelpers.matrixScale(imageMatrix));
                outputCanvas.drawPath(path, dashPaint);
                outputCanvas.setMatrix(null);
            }

            // The band is filled first with a plain paint and the source is then drawn with
            // SRC_IN, giving a hard-edged sharp band on top of the soft one.
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            overlayCanvas.setMatrix(imageMatrix);
            overlayCanvas.drawRect(bounds, fillPaint);
            overlayCanvas.setMatrix(null);
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            overlayCanvas.drawBitmap(sourceBitmap, 0, 0, fillPaint);
            outputCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        } else if (mode == -2) {
            outputCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            outputCanvas.drawBitmap(blurredBitmap, 0, 0, null);

            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // FILL turns the mask into a filled disc of outerRadius whose blurred rim feathers the
            // circle.
            blurPaint.setStyle(Paint.Style.FILL);
            maskCanvas.drawCircle(circleCenter[0], circleCenter[1], outerRadius, blurPaint);

            Paint maskPaint = new Paint();
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
            outputCanvas.drawBitmap(maskedBitmap, 0, 0, dashPaint);

            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Sharp disc of radius, cut from the source with SRC_IN in the next steps.
            overlayCanvas.drawCircle(circleCenter[0], circleCenter[1], radius, new Paint());
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            overlayCanvas.drawBitmap(sourceBitmap, 0, 0, fillPaint);

            if (showGuides) {
                // Guides show a dashed feather circle, a solid sharp circle and a handle below the
                // feather circle.
                outputCanvas.drawCircle(circleCenter[0], circleCenter[1], outerRadius, dashPaint);
                dashPaint.setPathEffect(null);
                dashPaint.setStrokeWidth(dpToPx(3) / AppHelpers.matrixScale(handleMatrix));
                outputCanvas.drawCircle(circleCenter[0], circleCenter[1], radius, dashPaint);
                outputCanvas.drawBitmap(handleBottom, circleCenter[0] - handleBottom.getWidth() / 2, circleCenter[1] + outerRadius + dpToPx(20) / AppHelpers.matrixScale(handleMatrix), null);
            }
            outputCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        // All layers reach the view in one draw of outputBitmap at the origin.
        canvas.drawBitmap(outputBitmap, 0, 0, null);
        // Marks the band centre with a white dot, mapped through imageMatrix.
        if (showGuides && mode == -1) {
            float[] handlePos = {bounds.centerX(), bounds.centerY()};
            imageMatrix.mapPoints(handlePos);
            Paint handlePaint = new Paint();
            handlePaint.setColor(Color.WHITE);
            canvas.drawCircle(handlePos[0], handlePos[1], dpToPx(5) / AppHelpers.matrixScale(imageMatrix), handlePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Runs first so that scaling is already set when the ACTION_MOVE check below reads it.
        scaleDetector.onTouchEvent(event);

        // Two-finger rotation: track both pointers and rotate the band by the angle change
        RotationDetector rotation = rotationDetector;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rotation.firstX = event.getX();
                rotation.firstY = event.getY();
                rotation.firstPointerIndex = event.findPointerIndex(event.getPointerId(0));
                rotation.angle = 0f;
                rotation.firstMove = true;
                break;
            case MotionEvent.ACTION_UP:
                rotation.firstPointerIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotation.firstPointerIndex != -1 && rotation.secondPointerIndex != -1
                        && event.getPointerCount() > rotation.secondPointerIndex) {
                    float newFirstX = event.getX(rotation.firstPointerIndex);
                    float newFirstY = event.getY(rotation.firstPointerIndex);
                    float newSecondX = event.getX(rotation.secondPointerIndex);
                    float newSecondY = event.getY(rotation.secondPointerIndex);
                    if (rotation.firstMove) {
                        rotation.angle = 0f;
                        rotation.firstMove = false;
                    } else {
                        // The angle change is folded into -180..180, e.g. 170 to -170 gives -340,
                        // which becomes +20.
                        float previousAngle = (float) Math.toDegrees((float) Math.atan2(rotation.secondY - rotation.firstY, rotation.secondX - rotation.firstX));
                        float delta = (float) Math.toDegrees((float) Math.atan2(newSecondY - newFirstY, newSecondX - newFirstX)) % 360f - previousAngle % 360f;
                        rotation.angle = delta;
                        if (delta < -180f) {
                            rotation.angle = delta + 360f;
                        } else if (delta > 180f) {
                            rotation.angle = delta - 360f;
                        }
                    }
                    if (rotation.listener != null) {
                        float angle = rotation.angle;
                        if (angle != 0f) {
                            // Rotation acts only on the band, about its centre in view pixels;
                            // both matrices turn together so the mask, guides and overlay stay
                            // aligned.
                            if (mode == -1) {
                                float[] pivot = {bounds.centerX(), bounds.centerY()};
                                imageMatrix.mapPoints(pivot);
                                imageMatrix.postRotate(angle, pivot[0], pivot[1]);
                                overlayMatrix.postRotate(angle, pivot[0], pivot[1]);
                            }
                            invalidate();
                        }
                    }
                    // Stores the current positions so the next move measures only its own change.
                    rotation.secondX = newSecondX;
                    rotation.secondY = newSecondY;
                    rotation.firstX = newFirstX;
                    rotation.firstY = newFirstY;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                rotation.secondX = event.getX();
                rotation.secondY = event.getY();
                rotation.secondPointerIndex = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                rotation.angle = 0f;
                rotation.firstMove = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                rotation.secondPointerIndex = -1;
                break;
        }

        float x = event.getX();
        float y = event.getY();
        float[] origin = new float[]{bounds.centerX(), bounds.centerY()};
        imageMatrix.mapPoints(origin);

        touchPoint[0] = x;
        touchPoint[1] = y;
        // Touch hit tests use this mapped copy, while dragging uses the raw x and y.
        touchMatrix.mapPoints(touchPoint);

        if (event.getPointerCount() > 1) {
            float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);

            pinchCenterX = (x0 + x1) / 2.0f;
        }

        // getAction is compared unmasked, so secondary-pointer events fall outside these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTapTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A short tap toggles the guides
                if (System.currentTimeMillis() - lastTapTime < 300) {
                    showGuides = !showGuides;
                }
                scaling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) return true;
                break;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mode == -1) {
                // Centre-line endpoints in view pixels; they stay fixed for the whole drag and
                // serve as the reference for resize distances.
                baseStart = new float[]{bounds.left, bounds.centerY()};
                baseEnd = new float[]{bounds.right, bounds.centerY()};
                imageMatrix.mapPoints(baseStart);
                imageMatrix.mapPoints(baseEnd);
                center[0] = bounds.centerX();
                center[1] = bounds.centerY();
                imageMatrix.mapPoints(center);
                float cx = center[0];
                float cy = center[1];
                if (x >= cx && y < cy) {
                    AppHelpers.atanDegrees(x - cx, cy - y);
                } else if (x > cx && y >= cy) {
                    AppHelpers.atanDegrees(y - cy, x - cx);
                } else if (x <= cx && y > cy) {
                    AppHelpers.atanDegrees(cx - x, y - cy);
                } else if (x < cx && y <= cy) {
                    AppHelpers.atanDegrees(cy - y, cx - x);
                }
                center[0] = bounds.centerX();
                center[1] = bounds.centerY();
                float[] pt = center;
                imageMatrix.mapPoints(pt, pt);
                lastTouch[0] = x;
                lastTouch[1] = y;
                currentTouch[0] = x;
                currentTouch[1] = y;
                float[] touch = new float[]{touchPoint[0], touchPoint[1]};
                inverseMatrix.mapPoints(touch);
                // The touch is mapped back into band-local coordinates through the inverse of the
                // last drawn imageMatrix.
                boolean inside = touch[0] >= bounds.left && touch[0] <= bounds.right && touch[1] >= bounds.top && touch[1] <= bounds.bottom;
                insideRect = inside;

                touch = new float[]{touchPoint[0], touchPoint[1]};
                inverseMatrix.mapPoints(touch);
                // Strip from the image's left edge to twice the side handle width inside the band;
                // a touch there makes the following move neither drag nor resize.
                insideImage = touch[0] >= bounds.left + offsetX && touch[0] <= sideHandle.getWidth()*2 + offsetX && touch[1] >= bounds.top && touch[1] <= bounds.bottom;

                touch = new float[]{touchPoint[0], touchPoint[1]};
                inverseMatrix.mapPoints(touch);
                belowRect = touch[1] > bounds.bottom;

                touch = new float[]{touchPoint[0], touchPoint[1]};
                inverseMatrix.mapPoints(touch);
                aboveRect = touch[1] < bounds.top;

                distanceToLine(baseStart, baseEnd, currentTouch);
                lastDistance = distanceToLine(baseStart, baseEnd, lastTouch);

            } else if (mode == -2) {
                lastTouch[0] = x;
                lastTouch[1] = y;
                currentTouch[0] = x;
                currentTouch[1] = y;
                float dx = touchPoint[0] - circleCenter[0];
                float distanceSquared = com.google.android.gms.ads.identifier.DistanceLabelHelpers.squaredDistance(touchPoint[1], circleCenter[1], dx * dx);
                // Compares the helper's result with radius squared to decide whether the touch
                // grabbed the sharp disc.
                insideCircle = distanceSquared <= radius * radius;
                touchLowerHalf = touchPoint[1] > circleCenter[1];
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE && showGuides && !scaling) {
            if (mode == -1) {
                currentTouch[0] = x;
                currentTouch[1] = y;
                if (!insideImage) {
                    if (insideRect) {
                        // Both matrices move by the finger delta so the band and its mask stay
                        // together.
                        imageMatrix.postTranslate(currentTouch[0] - lastTouch[0], currentTouch[1] - lastTouch[1]);
                        overlayMatrix.postTranslate(currentTouch[0] - lastTouch[0], currentTouch[1] - lastTouch[1]);
                    } else if (aboveRect) {
                        // Moving away from the centre line widens the feather, e.g. lastDistance
                        // 120 and new 150 add 30 to brushSize.
                        double newDistance = distanceToLine(baseStart, baseEnd, currentTouch);
                        brushSize += (newDistance - lastDistance);
                        lastDistance = newDistance;
                    } else if (belowRect) {
                        double newDistance = distanceToLine(baseStart, baseEnd, currentTouch);
                        brushSize += (newDistance - lastDistance);
                        lastDistance = newDistance;
                    }
                }
                lastTouch[0] = x;
                lastTouch[1] = y;
            } else if (mode == -2) {
                if (insideCircle) {
                    // The centre jumps to the touch point instead of keeping the grab offset.
                    circleCenter[0] = touchPoint[0];
                    circleCenter[1] = touchPoint[1];
                } else if (touchLowerHalf) {
                    currentTouch[0] = x;
                    currentTouch[1] = y;
                    float dyChange = currentTouch[1] - lastTouch[1];
                    // Growing is always allowed; shrinking only while outerRadius exceeds radius,
                    // e.g. radius 50, outerRadius 52 and dy -10 give 42, after which shrinking
                    // stops.
                    if (outerRadius > radius || dyChange > 0) {
                        outerRadius += dyChange;
                    }
                    lastTouch[0] = x;
                    lastTouch[1] = y;
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * For a sloped line, returns the unsigned distance from the touch to its perpendicular foot on
     * the infinite line; for a vertical line the result is signed.
     */
    public static double distanceToLine(float[] base1, float[] base2, float[] touch) {
        /*
         Vertical line: signed horizontal offset of the touch from it.
        */
        if (base1[0] == base2[0]) {
            double center = (base1[0] + base2[0]) / 2f;
            double distance = touch[0] - center;
            return distance;
        } else {
            // Line y = slope * x + intercept through the two base points.
            double slope = (base2[1] - base1[1]) / (base2[0] - base1[0]);
            double intercept = base1[1] - slope * base1[0];

            double[] projection = new double[2];
            // Foot of the perpendicular; e.g. base (0,0),(10,0) and touch (3,4) give (3,0) and
            // distance 4.
            projection[0] = (touch[1] * slope + (-slope * intercept + touch[0])) / (slope * slope + 1);
            projection[1] = slope * projection[0] + intercept;

            return Math.sqrt(Math.pow(projection[0] - touch[0], 2) + Math.pow(projection[1] - touch[1], 2));
        }
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Carries the fraction truncated from dy into the next step, e.g. dy 2.7 applies 2 and
         * keeps 0.7; casting to int truncates toward zero, so -2.7 applies -2 and keeps -0.7.
         */
        private float pendingDy = 0f;
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            scaleFactor = detector.getScaleFactor();
            if (mode == -1) {
                // The band height scales symmetrically about its centre. For example, height 100
                // with factor 1.2 gives dy = 10, which moves top up by 10 and bottom down by 10.
                // The fraction lost to int is carried into the next step. A step is rejected if it would go below the
                // limit derived from 10 dp.
                float newHeight = scaleFactor * (bounds.bottom - bounds.top);
                if (!(newHeight < dpToPx(10) / AppHelpers.matrixScale(imageMatrix))) {
                    float dy = (newHeight - (bounds.bottom - bounds.top)) / 2 + pendingDy;
                    int wholeDy = (int) dy;
                    pendingDy = dy - wholeDy;
                    bounds = new Rect(bounds.left, bounds.top - wholeDy, bounds.right, bounds.bottom + wholeDy);
                }
            } else {
                // Circle mode scales the sharp radius, e.g. 50 with factor 0.9 becomes 45, unless
                // it would fall below the limit.
                float newRadius = scaleFactor * radius;
                if (!(newRadius < dpToPx(10) / AppHelpers.matrixScale(handleMatrix)))
                    radius = newRadius;
            }
            invalidate();
            return true;
        }
    }

    /**
     * Adds nothing to the callback; the constructor passes an instance to RotationDetector, and
     * onTouchEvent applies the rotation itself.
     */
    public final class RotationListener extends RotationDetector.RotationCallback {
    }

    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(int radius, Context context, Bitmap bitmap) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
            script.forEach(output);
            output.copyTo(outputBitmap);
            return outputBitmap;
        } catch (Exception e) {
            return bitmap;
        } finally {
            // Releases the RenderScript context on every path.
            if (rs != null) rs.destroy();
        }
    }

    public final void initPaints() {
        blurPaint = new Paint();
        blurPaint.setAlpha(255);
        blurPaint.setAntiAlias(true);
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setStrokeWidth(brushSize);

        // BlurMaskFilter rejects a radius of zero or less, so a non-positive brushSize gets no
        // filter. A blurRadius of 0 or less feathers by 0.9 * brushSize, e.g. 300 gives 270.
        if (blurRadius >= 100f || brushSize <= 0f) {
            blurPaint.setMaskFilter(null);
        } else if (blurRadius <= 0f) {
            blurPaint.setMaskFilter(new BlurMaskFilter(brushSize * 1.8f / 2, BlurMaskFilter.Blur.NORMAL));
        } else {
            blurPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(blurRadius, brushSize), BlurMaskFilter.Blur.NORMAL));
        }

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(Color.WHITE);
        // One dp wide, white, with 20-pixel dashes and 10-pixel gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 2));
    }

    public final float dpToPx(float dp) {
        // Scales by display density, e.g. 10 dp at density 3 gives 30 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public Bitmap getBitmapResult() {
        // Guides stay off after the call, so drags are ignored until a tap turns them back on.
        showGuides = false;
        Bitmap finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        resultMatrix.reset();
        // draw runs onDraw, whose output is outputBitmap at the origin, the same size as the new
        // bitmap.
        this.draw(canvas);
        return finalBitmap;
    }

    public int getBlur() {
        return blur;
    }

    /**
     * Redraws at once in the chosen shape; touch state from the other mode is left as it was.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

}
