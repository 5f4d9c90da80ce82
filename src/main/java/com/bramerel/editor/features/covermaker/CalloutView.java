/*
 * A custom view that draws a text element, rendered by a separate AutoResizeTextView2, as a bitmap
 * under a transformation matrix, and lets the user move, scale and rotate it by touch. onDraw
 * snapshots the text view into contentBitmap through captureContent while no touch is in progress.
 * It then draws the background, the content, the snap guide lines and, when selected, the frame
 * and corner handles with canvasMatrix applied. onTouchEvent maps each touch into content space
 * through inverseMatrix, which onDraw refreshes. It hit-tests the corner handles on ACTION_DOWN,
 * then on ACTION_MOVE post-multiplies canvasMatrix with a scale, rotation or translation and
 * reports to a CalloutListener. setPosition, setCanvasRoot, resetToSave and invertReset move
 * canvasMatrix between parent-relative and saved form using pivotX/pivotY, scaleX/scaleY and
 * pivotPoint.
 */
package com.bramerel.editor.features.covermaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.PostedAction;
import com.bramerel.editor.features.covermaker.model.Position;
import app.blur.AutoResizeTextView2;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

public class CalloutView extends View implements
        Serializable {
    public String selfId;
    public Bitmap backgroundBitmap;
    /**
     * Snapshot of the text view, enlarged by offsetX and offsetY, rebuilt by each captureContent
     * call; its top-left is the origin of content space.
     */
    public Bitmap contentBitmap;
    /**
     * Maps content space to view space; every gesture, setPosition and the translate helpers
     * post-concatenate onto this one matrix.
     */
    public Matrix canvasMatrix;
    /**
     * Raw view coordinates of the tracked pointer at the last down or applied move, used to
     * compute translation deltas.
     */
    public float[] lastTouch;
    public ScaleGestureDetector scaleDetector;
    public boolean viewSelected;
    public boolean insideRect;
    /**
     * Inverse of canvasMatrix as it stood at the last onDraw; onTouchEvent relies on it to bring
     * touches into content coordinates.
     */
    public Matrix inverseMatrix;
    public float[] matrixValues;
    public float[] scaleValues;
    /**
     * Negated pointToAngle result for the last applied pointer position around rotationCenter;
     * each rotation step turns by the difference from this value.
     */
    public float rotationAngle;
    public AutoResizeTextView2 autoResizeTextView;
    public CalloutListener listener;
    public Bitmap iconBottomLeft;
    public Bitmap iconBottomRight;
    public Bitmap iconTopRight;
    public Bitmap iconTopLeft;
    public boolean isScaling;
    public boolean isRotating;
    public boolean isTopRightHit;
    public boolean isRemoveHit;
    /**
     * Cached getScale result; onTouchEvent divides the handle radius by it to get a hit radius in
     * content units.
     */
    public float currentScale;
    /**
     * 15dp converted to pixels; serves as the icon side, the circle radius of each drawn handle
     * and the screen-space hit radius.
     */
    public int handleRadius;
    /**
     * Previous pointer position during a scale-handle drag; only updated when a scale step is
     * actually applied.
     */
    public PointF lastTouchPoint;
    /**
     * Pivot in view coordinates for rotation and scaling: the mapped centre of contentRect on
     * ACTION_DOWN, overwritten with the raw touch point by a pinch.
     */
    public float[] rotationCenter;
    /**
     * True while a rotation drag rests at an axis-aligned angle; onDraw draws the red guide lines
     * only then, and ACTION_UP or ACTION_CANCEL clears it.
     */
    public boolean isSnapped;
    /**
     * Alpha (0 to 255) used for the content bitmap when not hidden; setOpacity writes it.
     */
    public int paintAlpha;
    public Paint linePaint;
    public Paint lockLinePaint;
    public Paint circlePaint;
    public int bgColor;
    public String fontName;
    public boolean locked;
    public Paint orthogonalPaint;
    public boolean hidden;
    public float scaleFactor;
    /**
     * Point on which the parent root scale is pivoted: the origin (0,0) mapped through the root
     * matrix, captured by setPosition or setCanvasRoot.
     */
    public float[] pivotPoint;
    public Position position;
    /**
     * Root matrix recorded by the first setPosition call or copied by setMatrixRoot; reset and
     * null setPosition arguments restore canvasMatrix from it.
     */
    public Matrix baseMatrix;
    public float pivotX;
    public float pivotY;
    public float scaleX;
    public float scaleY;
    /**
     * Extra pixels added to the snapshot bitmap height (offsetY) and width (offsetX) beyond the
     * text view's measured size.
     */
    public int offsetY;
    public int offsetX;
    public Context context;
    public Paint boundsPaint;
    /**
     * Padding added on every side of the snapshot to form contentRect, so handles sit slightly
     * outside the text.
     */
    public int offsetXRect;
    public int offsetYRect;
    /**
     * True between a touch and its release; onDraw skips recapturing the snapshot while it is set,
     * so drags reuse the last bitmap.
     */
    public boolean isMoving;
    public int index;

    public Path horizontalGuide;
    public Path verticalGuide;
    /**
     * Size of contentRect, that is, the snapshot size plus twice the padding on each axis.
     */
    public int heightView;
    public int widthView;

    /**
     * Snapshot bounds grown by offsetXRect and offsetYRect on each side, in content coordinates;
     * for a 200x80 snapshot with padding 10 it is (-10,-10,210,90). Null until the first
     * captureContent.
     */
    public Rect contentRect;
    //features

    public void setLock(boolean lock) {
        locked = lock;
    }

    public boolean isLock() {
        return locked;
    }

    public boolean isHide() {
        return hidden;
    }

    public void setHide(boolean value) {
        hidden = value;
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintLineLock(Paint linePaintLock) {
        this.lockLinePaint = linePaintLock;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPaintLine(Paint linePaint) {
        this.linePaint = linePaint;
    }

    /**
     * Flips bold and keeps textView.styles in step: "b" is appended when turning on, and
     * removeStyle('b') runs only if the string still holds it. requestLayout makes the text view
     * remeasure before the next snapshot.
     */
    public void toogleBold() {
        AutoResizeTextView2 textView = this.autoResizeTextView;
        if (!textView.bold) {
            textView.bold = true;
            textView.styles = textView.styles + "b";
            textView.requestLayout();
            invalidate();
            return;
        }
        textView.bold = false;
        if (textView.styles.contains("b")) {
            textView.removeStyle('b');
        }
        textView.requestLayout();
        invalidate();
    }

    /**
     * Same pattern as toogleBold, tracked by the underline flag and the "u" marker in styles.
     */
    public void toogleUnderline() {
        AutoResizeTextView2 textView = this.autoResizeTextView;
        if (!textView.underline) {
            textView.underline = true;
            textView.styles = textView.styles + "u";
            textView.requestLayout();
            invalidate();
            return;
        }
        textView.underline = false;
        if (textView.styles.contains("u")) {
            textView.removeStyle('u');
        }
        textView.requestLayout();
        invalidate();
    }

    /**
     * Same pattern as toogleBold, tracked by the italic flag and the "i" marker in styles.
     */
    public void toogleItatic() {
        AutoResizeTextView2 textView = this.autoResizeTextView;
        if (!textView.italic) {
            textView.italic = true;
            textView.styles = textView.styles + "i";
            textView.requestLayout();
            invalidate();
            return;
        }
        textView.italic = false;
        if (textView.styles.contains("i")) {
            textView.removeStyle('i');
        }
        textView.requestLayout();
        invalidate();
    }

    /**
     * Rewrites the text itself, so the original mixed casing is not kept; lowerCase records which
     * conversion ran last. With the flag false, "Hello" becomes "hello", and the next call turns
     * it into "HELLO".
     */
    public void toogleLowerUpper() {
        AutoResizeTextView2 textView = this.autoResizeTextView;
        String text;
        if (textView.lowerCase) {
            textView.lowerCase = false;
            text = textView.getText().toString().toUpperCase();
        } else {
            textView.lowerCase = true;
            text = textView.getText().toString().toLowerCase();
        }
        textView.setText(text);
        textView.requestLayout();
        invalidate();
    }


    public void setOrthogonalPaint(Paint orthogonalPaint) {
        this.orthogonalPaint = orthogonalPaint;
    }

    /**
     * Strict inside test against contentRect in content coordinates: a point exactly on an edge
     * counts as outside. An outside result also clears viewSelected as a side effect.
     */
    public boolean isOnRectCheck(float eventX, float eventY) {

        float rectWidth = contentRect.width();
        float rectHeight = contentRect.height();

        float scale = getScale();

        float borderSize = (float) 0;
        if (eventX <= contentRect.left + borderSize || eventX >= contentRect.right - borderSize ||
                eventY <= contentRect.top + borderSize || eventY >= contentRect.bottom - borderSize) {
            // Nếu chạm vào vùng viền trên, dưới, trái hoặc phải, không liên quan đến nội dung bên trong của rectF
            viewSelected = false;
            return false;
        } else {
            return true;
        }

    }

    public void setHeight(int height) {
        autoResizeTextView.setHeight(height);
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setWidth(int width) {
        autoResizeTextView.setWidth(width);
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        autoResizeTextView.setTypeface(typeface);
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setAutoResizeTextView(AutoResizeTextView2 autoResizeTextView) {
        this.autoResizeTextView = autoResizeTextView;
        autoResizeTextView.requestLayout();
    }

    /**
     * Takes the vertical offset first; both values are truncated to whole pixels and only take
     * effect at the next captureContent.
     */
    public void setOffset(float offsetY, float offsetX) {
        this.offsetY = (int) offsetY;
        this.offsetX = (int) offsetX;

    }

    public void setAlignment(String align) {
        autoResizeTextView.setAlign(align);
        invalidate();
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Rebuilds the snapshot straight away rather than waiting for onDraw, then schedules a redraw.
     */
    private void redraw() {
        captureContent();
        invalidate();
    }

    /**
     * Skips capture unless the text view height is between 1 and 9999, which keeps an unmeasured
     * or runaway layout from allocating a bitmap. A new bitmap is allocated on every call, and
     * initPaints then resets the handle and guide paints.
     */
    public final void captureContent() {
        if (!(autoResizeTextView.getHeight() > 0) || !(autoResizeTextView.getHeight() < 10000)) {
            return;
        }
        contentBitmap = Bitmap.createBitmap(autoResizeTextView.getWidth() + offsetX,
                autoResizeTextView.getHeight() + offsetY, Bitmap.Config.ARGB_8888); //for text we need this
        Canvas canvas = new Canvas(contentBitmap);
        autoResizeTextView.draw(canvas);
        int w = contentBitmap.getWidth();
        int h = contentBitmap.getHeight();
        contentRect = new Rect(-offsetXRect, -offsetYRect, w + offsetXRect, h + offsetYRect);
        widthView = contentRect.right - contentRect.left;
        heightView = contentRect.bottom - contentRect.top;

        initPaints();
    }

    /**
     * orthogonalPaint must already exist: the constructor creates it before the first call here,
     * and each capture resets its colour and stroke.
     */
    public final void initPaints() {
        Paint whitePaint = new Paint();
        whitePaint.setColor(bgColor);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        orthogonalPaint.setColor(Color.RED);
        orthogonalPaint.setStyle(Paint.Style.STROKE);
        orthogonalPaint.setStrokeWidth(AppHelpers.dpToPx(0.5f, context));
    }

    /**
     * The content centre is derived from the padded size minus the padding; with a 200-wide
     * snapshot and padding 10, widthView is 220 and 110 - 10 = 100, the centre of contentRect. It
     * is mapped to view space so postRotate pivots where the centre appears on screen.
     */
    private void rotateBy(float rotation) {

        float[] centerPoint = new float[]{widthView / 2f - offsetXRect, heightView / 2f - offsetYRect};
        canvasMatrix.mapPoints(centerPoint);
        canvasMatrix.postRotate(rotation, centerPoint[0], centerPoint[1]);
        invalidate();
    }

    /**
     * Defers the rotation by 5 ms through the view's message queue, so it runs on the UI thread
     * after the current work has finished.
     */
    public void setRotate(float angle) {
        int delayTime = 5;

        postDelayed(() -> rotateBy(angle), delayTime);
    }

    /**
     * orthogonalPaint is created before initPaints is called at the end, which needs it. The
     * padding is 10dp divided by the parent's canvas scale, so after the parent scales it, it
     * shows as about 10dp. For example, 30 px at density 3 with scale 2 gives 15.
     */
    public CalloutView(Context context, float parentCanvasScale, int iconBottomLeftId, int iconTopLeftId,
                       int iconTopRightId, int iconBottomRightId) {
        super(context);
        viewSelected = false;
        inverseMatrix = new Matrix();
        bgColor = Color.WHITE;
        fontName = "";
        offsetX = 0;
        offsetY = 0;
        offsetXRect = 0;
        offsetYRect = 0;


        horizontalGuide = new Path();
        verticalGuide = new Path();
        matrixValues = new float[9];
        scaleValues = new float[9];
        rotationAngle = 0;
        currentScale = 1;
        lastTouchPoint = new PointF();
        rotationCenter = new float[2];
        isSnapped = false;
        orthogonalPaint = new Paint();
        paintAlpha = 255;


        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        canvasMatrix = new Matrix(); //initial transformation set to identity
        lastTouch = new float[2];

        viewSelected = false;

        //load the icons from resources
        iconBottomLeft = BitmapFactory.decodeResource(getResources(), iconBottomLeftId);

        iconBottomRight = BitmapFactory.decodeResource(getResources(), iconBottomRightId);
        iconTopRight = BitmapFactory.decodeResource(getResources(), iconTopRightId);
        iconTopLeft = BitmapFactory.decodeResource(getResources(), iconTopLeftId);

        //icon size
        handleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        // All four icons are scaled to a handleRadius square, so onDraw can centre any of them
        // using one icon's size.
        iconBottomLeft = Bitmap.createScaledBitmap(iconBottomLeft, handleRadius, handleRadius, false);
        iconBottomRight = Bitmap.createScaledBitmap(iconBottomRight, handleRadius, handleRadius, false);
        iconTopLeft = Bitmap.createScaledBitmap(iconTopLeft, handleRadius, handleRadius, false);
        iconTopRight = Bitmap.createScaledBitmap(iconTopRight, handleRadius, handleRadius, false);

        boundsPaint = new Paint();
        boundsPaint.setColor(Color.BLACK);
        boundsPaint.setAlpha(50); // Đặt độ trong suốt thành 50 (0-255)
        boundsPaint.setStyle(Paint.Style.FILL);
        this.offsetXRect = (int) ((int) AppHelpers.dpToPx(10, context) / parentCanvasScale);
        this.offsetYRect = (int) ((int) AppHelpers.dpToPx(10, context) / parentCanvasScale);

        initPaints();


    }

    /**
     * Returns early while the text view has no size, because the snapshot and contentRect depend
     * on it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //check canvasRect first
        if (!(autoResizeTextView.getWidth() > 0) || !(autoResizeTextView.getHeight() > 0)) {
            return;
        }
        if (!isMoving)
            captureContent();

        // Replaces the canvas matrix outright, so the following draws happen in content
        // coordinates with the snapshot at the origin.
        canvas.setMatrix(canvasMatrix);

        Paint bitmapPaint = new Paint();


        // The background bitmap is drawn at minus the padding so that it covers the whole padded
        // contentRect and not only the snapshot.
        if (autoResizeTextView.getBackgroundBitmap() != null) {
            // The cached background is rebuilt only when missing or when the padded width or
            // height has changed.
            if (backgroundBitmap == null || backgroundBitmap.getWidth() != widthView
                    || backgroundBitmap.getHeight() != heightView) {
                updateBackground();
            }
            bitmapPaint.setAlpha(autoResizeTextView.getAlphaBackground());
            canvas.drawBitmap(backgroundBitmap, -offsetXRect, -offsetYRect, bitmapPaint);
        }

        // Hidden content is drawn with alpha 0 rather than skipped, and the handles below are also
        // suppressed while hidden.
        if (hidden) {
            bitmapPaint.setAlpha(0);
        } else {
            bitmapPaint.setAlpha(paintAlpha);
        }

        // Draws a temporary copy of the snapshot and recycles that copy straight away, leaving
        // contentBitmap itself untouched.
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            Bitmap showingBitmap = Bitmap.createBitmap(contentBitmap);
            canvas.drawBitmap(showingBitmap, 0, 0, bitmapPaint);
            showingBitmap.recycle();
        }


        // Refreshing the inverse here is what keeps onTouchEvent's content-space mapping in step
        // with the latest matrix.
        if (canvasMatrix != null) {
            canvasMatrix.invert(inverseMatrix);
        }

        currentScale = getScale();
        if (isSnapped) {
            // The guide stroke is 2dp divided by the current scale so it looks 2dp wide on screen;
            // the zero-dp threshold makes each guide run from one edge midpoint to the opposite
            // one.
            float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            float strokeWidth = AppHelpers.dpToPx(2, context) / getScale();
            orthogonalPaint.setStrokeWidth(strokeWidth);

            float[][] midPoints = new float[4][2];

            midPoints[0][0] = contentRect.centerX();
            midPoints[0][1] = contentRect.top;
            midPoints[1][0] = contentRect.right;
            midPoints[1][1] = contentRect.centerY();
            midPoints[2][0] = contentRect.centerX();
            midPoints[2][1] = contentRect.bottom;
            midPoints[3][0] = contentRect.left;
            midPoints[3][1] = contentRect.centerY();


            horizontalGuide.reset();
            verticalGuide.reset();

            horizontalGuide.moveTo(midPoints[3][0] + threshold, midPoints[3][1]);
            horizontalGuide.lineTo(midPoints[1][0] - threshold, midPoints[1][1]);
            verticalGuide.moveTo(midPoints[0][0], midPoints[0][1] + threshold);
            verticalGuide.lineTo(midPoints[2][0], midPoints[2][1] - threshold);

            canvas.drawPath(horizontalGuide, orthogonalPaint);
            canvas.drawPath(verticalGuide, orthogonalPaint);
        }

        //draw handle icons if selected

        if (viewSelected && !hidden) {
            if (this.contentRect != null) {
                // A locked element gets only a faint red tint over its bounds; no frame or handles
                // are drawn.
                if (locked) {
                    boundsPaint.setColor(Color.RED);
                    boundsPaint.setAlpha(20); // Đặt độ trong suốt thành 20 (0-255)
                    canvas.drawRect(contentRect, boundsPaint);
                } else {
                    boundsPaint.setColor(Color.BLACK);
                    boundsPaint.setAlpha(50); // Đặt độ trong suốt thành 50 (0-255)
                    canvas.drawRect(contentRect, boundsPaint);

                    // Point order: 0 top-left, 1 right-middle, 2 bottom-right, 3 top-right, 4
                    // bottom-left. The frame runs 0 to 3 to 2 to 4 and back to 0; index 1 is
                    // mapped but not drawn.
                    ArrayList<float[]> pointList = new ArrayList<>();

                    float[] arr_ = {contentRect.left, contentRect.top};
                    pointList.add(arr_);

                    float[] arr_1 = {contentRect.right, contentRect.centerY()};
                    pointList.add(arr_1);

                    float[] arr__ = {contentRect.right, contentRect.bottom};

                    pointList.add(arr__);

                    float[] arr__1 = {contentRect.right, contentRect.top};

                    pointList.add(arr__1);

                    float[] arr___ = {contentRect.left, contentRect.bottom};

                    pointList.add(arr___);


                    // Corners are mapped to view space and the canvas matrix is then cleared, so
                    // the frame and handles keep their pixel size and do not rotate or scale with
                    // the content.
                    for (float[] point : pointList) {
                        canvasMatrix.mapPoints(point);
                    }

                    canvas.setMatrix(null);

                    // Default paints are created lazily, only when setPaintLine or
                    // setPaintLineLock supplied none.
                    if (linePaint == null) {
                        linePaint = new Paint();
                        linePaint.setColor(Color.WHITE);
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setStrokeWidth(AppHelpers.dpToPx(2, context));
                    }

                    if (lockLinePaint == null) {
                        lockLinePaint = new Paint();
                        lockLinePaint.setColor(Color.RED);
                        lockLinePaint.setStyle(Paint.Style.STROKE);
                        lockLinePaint.setStrokeWidth(AppHelpers.dpToPx(2, context));
                    }

                    Paint paint = linePaint;

                    if (locked)
                        paint = lockLinePaint;

                    canvas.drawLine(pointList.get(0)[0], pointList.get(0)[1], pointList.get(3)[0], pointList.get(3)[1], paint);
                    canvas.drawLine(pointList.get(3)[0], pointList.get(3)[1], pointList.get(2)[0], pointList.get(2)[1], paint);
                    canvas.drawLine(pointList.get(2)[0], pointList.get(2)[1], pointList.get(4)[0], pointList.get(4)[1], paint);
                    canvas.drawLine(pointList.get(4)[0], pointList.get(4)[1], pointList.get(0)[0], pointList.get(0)[1], paint);

                    //top left
                    canvas.drawCircle(pointList.get(0)[0], pointList.get(0)[1], handleRadius, circlePaint);
                    // Icons are centred on their corner by subtracting half the icon size. Only
                    // the top-left, bottom-left and bottom-right handles are drawn, although
                    // onTouchEvent also hit-tests the top-right corner.
                    canvas.drawBitmap(iconTopLeft, pointList.get(0)[0] - iconBottomLeft.getHeight() / 2,
                            pointList.get(0)[1] - iconBottomLeft.getWidth() / 2, null);
                    //bottom left
                    canvas.drawCircle(pointList.get(4)[0], pointList.get(4)[1], handleRadius, circlePaint);
                    canvas.drawBitmap(iconBottomLeft, pointList.get(4)[0] - iconBottomLeft.getHeight() / 2,
                            pointList.get(4)[1] - iconBottomLeft.getHeight() / 2, null);
                    //bottom right
                    canvas.drawCircle(pointList.get(2)[0], pointList.get(2)[1], handleRadius, circlePaint);
                    canvas.drawBitmap(iconBottomRight, pointList.get(2)[0] - iconBottomLeft.getHeight() / 2,
                            pointList.get(2)[1] - iconBottomLeft.getHeight() / 2, null);
                }
            }
        }
    }

    /**
     * Pinch scaling about the raw touch point of the current event. onTouchEvent stores touchPoint
     * before feeding the detector, so it is never stale here. It also overwrites rotationCenter,
     * which later scale and rotate drags share.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            CalloutView.passThrough(CalloutView.this, true);
            // Calculate scale factor based on pinch gesture
            scaleFactor = detector.getScaleFactor();
            // Scale around the touch point
            rotationCenter[0] = touchPoint[0];
            rotationCenter[1] = touchPoint[1];


            scaleFactor = detector.getScaleFactor();

            // Apply scaling to the canvas matrix
            canvasMatrix.postScale(scaleFactor, scaleFactor, rotationCenter[0], rotationCenter[1]);

            return true;
        }
    }

    /**
     * Joins the nine values in Matrix.getValues order with commas and no trailing comma; the
     * identity gives "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0".
     */
    public String getMatrixString() {
        float[] matrixValues = new float[9];
        canvasMatrix.getValues(matrixValues);

        String matrixValuesString = "";

        for (int i = 0; i < 9; i++) {
            matrixValuesString += matrixValues[i];
            if (i != 8) {
                matrixValuesString += ",";
            }
        }

        return matrixValuesString;


    }

    /**
     * Returning false when locked or hidden lets the touch fall through to views underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked || hidden) {
            return false;
        }

        // point is the touch in content coordinates, for handle hit tests; touchPoint keeps the
        // raw view coordinates for the pinch pivot.
        float[] point = new float[]{e.getX(), e.getY()};
        inverseMatrix.mapPoints(point);
        isMoving = true;

        touchPoint = new float[]{e.getX(), e.getY()};

        scaleDetector.onTouchEvent(e); // handle scaling gestures

        // The action is compared without masking, so secondary-pointer down and up events match no
        // case and only reach the scale detector and the shared tail.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isScaling = false;
                isRotating = false;
                isTopRightHit = false;
                isRemoveHit = false;
                pointerId = e.getPointerId(0);
                pointerIndex = e.findPointerIndex(pointerId);
                lastTouch[0] = e.getX(pointerIndex);
                lastTouch[1] = e.getY(pointerIndex);
                // Squared hit radius in content units: handleRadius squared over currentScale
                // squared. A 30 px radius at scale 2 gives 225, a 15-unit radius around each
                // corner.
                float threshold = (handleRadius * handleRadius) / (currentScale * currentScale);

                if ((((point[0] - contentRect.right) * (point[0] - contentRect.right)) +
                        ((point[1] - contentRect.bottom) * (point[1] - contentRect.bottom))) < threshold) {
                    isScaling = true;
                }

                if ((((point[0] - contentRect.left) * (point[0] - contentRect.left)) +
                        ((point[1] - contentRect.top) * (point[1] - contentRect.top))) < threshold) {
                    isRotating = true;
                }

                if ((((point[0] - contentRect.right) * (point[0] - contentRect.right)) +
                        ((point[1] - contentRect.top) * (point[1] - contentRect.top))) < threshold) {
                    isTopRightHit = true;
                }

                if ((((point[0] - contentRect.left) * (point[0] - contentRect.left)) +
                        ((point[1] - contentRect.bottom) * (point[1] - contentRect.bottom))) < threshold) {
                    isRemoveHit = true;
                }

                insideRect = isOnRectCheck(point[0], point[1]);
                viewSelected = insideRect;


                // The setup runs unless the bottom-left remove handle was hit without the scale
                // handle; that one case calls listener.remove() instead.
                if (isScaling || !isRemoveHit) {
                    lastTouchPoint.set(e.getX(), e.getY());
                    rotationCenter[0] = contentRect.centerX();
                    rotationCenter[1] = contentRect.centerY();
                    canvasMatrix.mapPoints(rotationCenter, rotationCenter);
                    // Seeds rotationAngle with the pointer's angle around the mapped centre, so
                    // the first rotation step only turns by how far the finger has moved since the
                    // press.
                    rotationAngle = -(pointToAngle(e.getX(), e.getY(), rotationCenter[0], rotationCenter[1]));

                    if (isScaling || insideRect || isRotating || isTopRightHit || isRemoveHit) {
                        viewSelected = true;
                        if (listener != null)
                            listener.onSelected();
                    } else {
                        if (listener != null)
                            listener.onDeselected();
                    }
                } else {
                    this.listener.remove();
                }


                break;

            case MotionEvent.ACTION_CANCEL:
            // Clearing isMoving lets the next onDraw recapture the snapshot; clearing isSnapped
            // removes the guide lines.
            case MotionEvent.ACTION_UP:
                touchPoint = null;
                isMoving = false;
                isSnapped = false;
                listener.onChanged();

                break;

            case MotionEvent.ACTION_MOVE:
                listener.onChanged();

                // The scale factor is the ratio of the pointer's distances from the pivot now and
                // at the last applied step: 100 px then 110 px gives 1.1. Below a scale of 0.1
                // only growth is applied, which keeps the element from shrinking further.
                if (isScaling) {
                    float deltaX = e.getX() - rotationCenter[0];
                    float deltaY = e.getY() - rotationCenter[1];
                    float currentDistance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    float lastDeltaX = lastTouchPoint.x - rotationCenter[0];
                    float lastDeltaY = lastTouchPoint.y - rotationCenter[1];
                    float lastDistance = (float) Math.sqrt(lastDeltaX * lastDeltaX + lastDeltaY * lastDeltaY);
                    float scale = currentDistance / lastDistance;
                    // Apply scaling to the matrix
                    currentScale = getScale();

                    if (currentScale >= 0.1f || (currentScale < 0.1f && scale > 1.0f)) {
                        canvasMatrix.postScale(scale, scale, rotationCenter[0], rotationCenter[1]);
                        lastTouchPoint.set(e.getX(), e.getY());
                        currentScale = getScale();
                    }
                } else if (isRotating) {
                    float eventX = e.getX();
                    float eventY = e.getY();

                    float newRotationAngle = -this.pointToAngle(eventX, eventY, this.rotationCenter[0], this.rotationCenter[1]);

                    canvasMatrix.getValues(matrixValues);
                    // atan2 of MSKEW_X over MSCALE_X times 180/pi, rounded. MSKEW_X holds the
                    // negated sine, so this reads the negated rotation. For example, a matrix
                    // turned -3 degrees reads 3.
                    float currentRotationAngle = Math.round(Math.atan2((double) matrixValues[1], (double) matrixValues[0]) * 57.29577951308232);

                    // When already axis-aligned and the pointer has moved less than 4 degrees,
                    // nothing rotates and rotationAngle stays put, so small moves accumulate until
                    // they break free.
                    if ((currentRotationAngle == 0f ||
                            currentRotationAngle == 90f ||
                            currentRotationAngle == 180f ||
                            currentRotationAngle == -180f ||
                            currentRotationAngle == -90f) &&
                            Math.abs(rotationAngle - newRotationAngle) < 4f) {
                        // Already aligned: keep the guide lines without rotating
                        isSnapped = true;
                    } else {
                        // Snap to a multiple of 90 degrees when within 4 degrees
                        if (Math.abs(currentRotationAngle - rotationAngle + newRotationAngle) < 4f) {
                            // Snap to zero. Example: currentRotationAngle 3, rotationAngle 50,
                            // pointer at 48 gives |3 - 50 + 48| = 1. The new angle becomes 47, and
                            // postRotate(50 - 47 = 3) takes the -3 degree rotation exactly to 0.
                            isSnapped = true;
                            newRotationAngle = rotationAngle - currentRotationAngle;
                        } else if (AppHelpers.angleGap(currentRotationAngle, rotationAngle, newRotationAngle, 90f) < 4f) {
                            isSnapped = true;
                            newRotationAngle = rotationAngle + 90f - currentRotationAngle;
                        } else if (AppHelpers.angleGap(currentRotationAngle, rotationAngle, newRotationAngle, 180f) < 4f) {
                            isSnapped = true;
                            newRotationAngle = rotationAngle + 180f - currentRotationAngle;
                        } else if (AppHelpers.angleGap(currentRotationAngle, rotationAngle, newRotationAngle, -180f) < 4f) {
                            isSnapped = true;
                            newRotationAngle = rotationAngle - 180f - currentRotationAngle;
                        } else if (AppHelpers.angleGap(currentRotationAngle, rotationAngle, newRotationAngle, -90f) < 4f) {
                            isSnapped = true;
                            newRotationAngle = rotationAngle - 90f - currentRotationAngle;
                        }
                        // No snapping
                        else {
                            isSnapped = false;
                        }

                        // Apply rotation
                        canvasMatrix.postRotate(rotationAngle - newRotationAngle, rotationCenter[0], rotationCenter[1]);
                        rotationAngle = newRotationAngle;
                    }

                    invalidate();
                } else if (this.insideRect) {
                    // Translate the content by the same amount as the event
                    try {
                        // Translation follows only the pointer recorded at ACTION_DOWN; an
                        // IllegalArgumentException while reading it is caught and the step is
                        // skipped.
                        if (this.pointerId >= 0) {
                            pointerIndex = e.findPointerIndex(pointerId);
                            float deltaX = e.getX(pointerIndex) - lastTouch[0];
                            float deltaY = e.getY(pointerIndex) - lastTouch[1];
                            canvasMatrix.postTranslate(deltaX, deltaY);
                            lastTouch[0] = e.getX(pointerIndex);
                            lastTouch[1] = e.getY(pointerIndex);
                        }
                    } catch (IllegalArgumentException illegalArgumentException) {
                    }

                }


                break;
        }
        invalidate();

        // An unselected view reports the event as not handled and clears isMoving, so the next
        // onDraw recaptures.
        if (!viewSelected)
            isMoving = false;
        return viewSelected ? true : false;
    }

    public int pointerId, pointerIndex;

    /**
     * Length of the matrix's first column, which equals a uniform scale whatever the rotation:
     * scale 2 turned 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2. Returns 0 with no matrix.
     */
    public float getScale() {
        if (canvasMatrix == null) {
            return 0.0f;
        }
        canvasMatrix.getValues(scaleValues);
        float scaleX = scaleValues[Matrix.MSCALE_X];
        float skewY = scaleValues[Matrix.MSKEW_Y];

        float rScale = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        return rScale;
    }

    /**
     * Splits the plane into quadrants around the centre in screen coordinates (y down) and adds
     * 270, 0, 90 or 180 to an AppHelpers.atanDegrees result. A point exactly at the centre matches
     * no quadrant and returns 0.
     */
    public static int pointToAngle(float x, float y, float centerX, float centerY) {
        if (x >= centerX && y < centerY) {
            // Upper right quadrant
            return (int) AppHelpers.atanDegrees(x - centerX, centerY - y) + 270;
        } else if (x > centerX && y >= centerY) {
            // Lower right quadrant
            return (int) AppHelpers.atanDegrees(y - centerY, x - centerX);
        } else if (x <= centerX && y > centerY) {
            // Lower left quadrant
            return (int) AppHelpers.atanDegrees(centerX - x, y - centerY) + 90;
        } else if (!(x >= centerX) && !(y > centerY)) {
            // Upper left quadrant
            return (int) AppHelpers.atanDegrees(centerY - y, centerX - x) + 180;
        } else {
            // Center point
            return 0;
        }
    }

    public void setColorFill(int color) {
        bgColor = color;
        invalidate();
    }

    /**
     * Scales about the view origin (0,0) rather than the content centre and does not request a
     * redraw.
     */
    public void setScale(float scale) {
        canvasMatrix.postScale(scale, scale);
    }


    /**
     * Besides setting the text, queues a PostedAction on this view to run 200 ms later.
     */
    public void setText(String text) {
        autoResizeTextView.setText(text);
        autoResizeTextView.invalidate();

        int delayTime = 200;
        postDelayed(new PostedAction(this, 11), delayTime);

    }

    public AutoResizeTextView2 getAutoResizeTextView() {
        return autoResizeTextView;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setViewSelected(boolean viewSelected) {
        this.viewSelected = viewSelected;
    }

    /**
     * Scans every pixel with getPixel for a non-zero alpha byte and crops to their bounding box.
     * If only pixel (3,5) is visible, the result is 1x1 at (3,5); a fully transparent bitmap gives
     * null.
     */
    public Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    public Matrix getCanvasMatrix() {
        return canvasMatrix;
    }

    public float[] touchPoint;

    /**
     * Inverse of resetToSave: re-applies the translation by pivotX/pivotY and then the root scale
     * about pivotPoint, restoring the matrix resetToSave started from.
     */
    public void invertReset() {
        canvasMatrix.postTranslate(pivotX, pivotY);
        canvasMatrix.postScale(scaleX, scaleY, pivotPoint[0], pivotPoint[1]);
    }

    /**
     * The first call records the position and root matrix. Null arguments restore canvasMatrix
     * from baseMatrix. Otherwise it translates by the position plus the root translation and
     * scales by the root scale. The scale uses baseMatrix but pivots on the origin mapped through
     * the matrix argument.
     */
    public void setPosition(Position newPosition, Matrix matrix) {
        if (position == null) {
            position = newPosition;
            baseMatrix = matrix;
        }
        if (newPosition == null || matrix == null) {
            canvasMatrix.reset();
            canvasMatrix.set(baseMatrix);

            return;
        }
        canvasMatrix.postScale(1f, 1f);
        pivotX = AppHelpers.translateX(baseMatrix);
        pivotY = AppHelpers.translateY(baseMatrix);

        float[] matrixValues = new float[9];
        baseMatrix.getValues(matrixValues);
        scaleX = matrixValues[Matrix.MSCALE_X];

        float[] matrixValues2 = new float[9];
        baseMatrix.getValues(matrixValues2);
        scaleY = matrixValues2[Matrix.MSCALE_Y];

        canvasMatrix.postTranslate(newPosition.left, newPosition.top);
        canvasMatrix.postTranslate(pivotX, pivotY);

        pivotPoint = new float[]{0, 0};
        matrix.mapPoints(pivotPoint);
        canvasMatrix.postScale(scaleX, scaleY, pivotPoint[0], pivotPoint[1]);
        invalidate();
    }

    /**
     * Stores a copy, so later changes to mat do not affect baseMatrix.
     */
    public void setMatrixRoot(Matrix mat) {
        baseMatrix = new Matrix();
        baseMatrix.set(mat);
    }

    /**
     * Captures the root translation, scale and pivot that resetToSave and invertReset need,
     * without touching canvasMatrix.
     */
    public void setCanvasRoot(Matrix mat) {
        pivotX = AppHelpers.translateX(mat);
        pivotY = AppHelpers.translateY(mat);

        float[] matrixValues = new float[9];
        mat.getValues(matrixValues);
        scaleX = matrixValues[Matrix.MSCALE_X];

        float[] matrixValues2 = new float[9];
        mat.getValues(matrixValues2);
        scaleY = matrixValues2[Matrix.MSCALE_Y];


        pivotPoint = new float[]{0, 0};
        mat.mapPoints(pivotPoint);
    }

    /**
     * Keeps the caller's Matrix object itself, so later gestures modify that same instance.
     */
    public void setCanvasMatrix(Matrix canvasMatrix) {
        this.canvasMatrix = canvasMatrix;
        float[] point = new float[]{0, 0};
        canvasMatrix.mapPoints(point);
        canvasMatrix.postScale(1f, 1f, point[0], point[1]);
    }

    /**
     * Undoes the root scale about pivotPoint and then the root translation, leaving canvasMatrix
     * free of the parent transform; setCanvasRoot or setPosition must have run first.
     */
    public void resetToSave() {
        canvasMatrix.postScale(1f / scaleX, 1f / scaleY, pivotPoint[0], pivotPoint[1]);
        canvasMatrix.postTranslate(-pivotX, -pivotY);
    }

    /**
     * Clears the matrix, then rebuilds it from the stored position and baseMatrix; with no stored
     * position it falls back to baseMatrix alone.
     */
    public void reset() {
        canvasMatrix.reset();
        setPosition(position, baseMatrix);
        invalidate();
    }

    /**
     * Callbacks from onTouchEvent: onChanged on every move and at up or cancel, onSelected or
     * onDeselected after each handled press, and remove when the bottom-left handle is pressed.
     */
    public interface CalloutListener {
        void onChanged();

        void onSelected();

        void onDeselected();

        void remove();
    }

    /**
     * Renders the text view at its measured size, without the offsetX/offsetY padding that
     * captureContent adds.
     */
    public Bitmap getBitmap() {
        Bitmap Bitmap_RESULT = Bitmap.createBitmap(autoResizeTextView.getWidth(), autoResizeTextView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas CANVAS = new Canvas(Bitmap_RESULT);
        autoResizeTextView.draw(CANVAS);

        return Bitmap_RESULT;
    }

    /**
     * Stretches the text view's background image, via AppHelpers.stretchMatrix, onto a bitmap the
     * size of the padded contentRect; onDraw rebuilds it only when that size changes.
     */
    public void updateBackground() {
        backgroundBitmap = Bitmap.createBitmap(widthView, heightView, Bitmap.Config.ARGB_8888);
        //Dest
        Rect dstRect = new Rect(0, 0, widthView, heightView);
        Matrix matrix = AppHelpers.stretchMatrix(autoResizeTextView.getBackgroundBitmap(), dstRect);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(autoResizeTextView.getBackgroundBitmap(), 0, 0, null);

        invalidate();
    }

    /**
     * Unlike the String overload, this posts no delayed action.
     */
    public void setText(SpannableString text) {
        autoResizeTextView.setText(text);
        invalidate();
    }

    /**
     * Adds this view before the text view, so the text view is the later child of the parent.
     */
    public void addParrent(ViewGroup parentView) {
        ViewGroup parrentView = parentView;
        parrentView.addView(this);
        parrentView.addView(autoResizeTextView);
    }

    public void setId(String id) {
        this.selfId = id;
    }

    public String getSelfId() {
        return selfId;
    }

    public int getOpacity() {
        return autoResizeTextView.getOpacityText();
    }

    /**
     * The same value drives the text view's own opacity and the alpha of the snapshot drawn here.
     */
    public void setOpacity(int value) {
        autoResizeTextView.setOpacityText(value);
        this.paintAlpha = value;
        invalidate();
    }

    /**
     * Flips visibility of the content; a hidden element also ignores touches in onTouchEvent.
     */
    public void toogleAlpha() {
        hidden = !hidden;
        invalidate();
    }

    public void setCalloutListener(CalloutListener listener) {
        this.listener = listener;
    }

    public void translateX(int kcPx) {
        canvasMatrix.postTranslate(kcPx, 0);
        invalidate();
    }

    public void translatey(int kcPx) {
        canvasMatrix.postTranslate(0, kcPx);
        invalidate();
    }

    public void setGravity(int gravity) {
        autoResizeTextView.setGravity(gravity);
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public float range(int offset, float startResult, float endResult) {
        return android.support.v4.media.ArithmeticHelpers.mapOntoRange(endResult - startResult, offset, (float) 100, startResult);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTextSize(int size) {
        autoResizeTextView.setTextSize(size);
        autoResizeTextView.requestLayout();
        invalidate();
    }

    /**
     * Static entry point to the private redraw, which recaptures the snapshot immediately.
     */
    public static void redrawView(CalloutView tag) {
        tag.redraw();
    }

    /**
     * Returns its second argument unchanged and ignores the view.
     */
    public static boolean passThrough(CalloutView uva, boolean value) {
        return value;
    }

    /**
     * Gives an empty string rather than null when the text view holds no text.
     */
    public String getText() {
        if (autoResizeTextView.getText() != null) {
            return autoResizeTextView.getText().toString();
        }
        return "";
    }

    /**
     * Builds a fresh span from the plain text, so any earlier spans are dropped and the whole text
     * is underlined; the underline flag and styles are left unchanged.
     */
    public void setUnderline() {
        String text = getText();

        SpannableString spannable = new SpannableString(text);
        UnderlineSpan uSpan = null;

        uSpan = new UnderlineSpan();

        //set the underline bounds
        spannable.setSpan(uSpan, 0, text.length(), 0);

        //set the underlined text
        this.setText(spannable);
    }
}
