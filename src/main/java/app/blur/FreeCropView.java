/*
 * Lets the user trace a freehand outline over a bitmap and cut out the enclosed area. In outline
 * mode, touches are mapped through inverseMatrix and appended to path, while onDraw redraws
 * sourceBitmap into resultBitmap with the dashed red path on top, under the zoom and pan
 * transformMatrix. When the finger lifts after moving far enough, the path is filled into
 * maskBitmap, sourceBitmap is kept only inside it, and the result goes to the FreeCropFragment
 * behind callback. finished then blocks further touches. In translateMode one finger pans and a
 * pinch zooms about the path's centre, and in blurMode touches are consumed without effect.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import sweet.selfie.popup.delegate.roles.FreeCropFragment;

public final class FreeCropView extends View implements View.OnTouchListener {
    /**
     * Screen position of the touch-down, used for the drag-distance test.
     */
    public float downX = 0, downY = 0;
    public Matrix inverseMatrix = new Matrix();
    /**
     * Scratch point for the zoom pivot: the path centre in bitmap pixels, then mapped to screen
     * coordinates.
     */
    public float[] pivot = new float[2];
    /**
     * Previous one-finger position in screen coordinates, used for pan deltas.
     */
    public PointF lastTouch = new PointF();
    /**
     * Set by onScale and cleared on ACTION_UP, so one-finger panning pauses once a pinch has
     * begun.
     */
    public boolean scaling = false;
    public float[] matrixValues = new float[9];
    public ScaleGestureDetector scaleDetector;
    /**
     * Stroke width in bitmap pixels, set by setupMatrix.
     */
    public int strokeWidth;
    public Canvas maskCanvas, resultCanvas;
    public Paint strokePaint;
    public Bitmap maskBitmap, resultBitmap, sourceBitmap;


    public Path path;
    /**
     * Becomes true once a drag passes the distance threshold. A lift cuts only when it is true.
     */
    public boolean movedFar = false;
    public boolean translateMode = false;
    public Region clipRegion;
    public FreeCropHost callback;
    public float scaleFactor;
    /**
     * finished is set after a cut, and onTouch then returns false for every event.
     */
    public boolean blurMode = false,finished;
    public Matrix transformMatrix = new Matrix();
    /**
     * Raw screen positions of each down, move and up. onTouch never clears it, so it builds up
     * across strokes.
     */
    public ArrayList<Point> pointsList = new ArrayList<>();

    /**
     * Must run after sourceBitmap is set, since the result bitmap copies its size, config and
     * pixels.
     */
    public final void initResultCanvas() {
        this.resultBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.resultCanvas = new Canvas(this.resultBitmap);
        this.resultCanvas.drawBitmap(this.sourceBitmap, 0f, 0f, null);
    }

    /**
     * Horizontal middle of the path's bounds, clipped to resultBitmap, or half its width when
     * there is no path. Integer division rounds down, e.g. bounds 11 to 20 give 15.
     */
    public float getCenterX() {
        if (this.path != null && !this.path.isEmpty()) {
            Region space = new Region(0, 0, this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
            this.clipRegion.setPath(this.path, space);
            Rect bounds = this.clipRegion.getBounds();
            return (bounds.right + bounds.left) / 2;
        }
        return this.resultBitmap.getWidth() / 2;
    }

    public float getCenterY() {
        if (this.path != null && !this.path.isEmpty()) {
            Region space = new Region(0, 0, this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
            this.clipRegion.setPath(this.path, space);
            Rect bounds = this.clipRegion.getBounds();
            return (bounds.bottom + bounds.top) / 2;
        }
        return this.resultBitmap.getHeight() / 2;
    }

    public Path getPath() {
        return this.path;
    }

    public ArrayList<Point> getPointsList() {
        return pointsList;
    }

    /**
     * Length of the matrix's first column, which stays the zoom factor under rotation, e.g. scale
     * 2 rotated 90 degrees gives sx 0 and ky 2, so 2.
     */
    public float getScale() {
        this.transformMatrix.getValues(this.matrixValues);
        float sx = this.matrixValues[0];
        float ky = this.matrixValues[3];
        return (float) Math.sqrt(sx * sx + ky * ky);
    }

    /**
     * Dashes are 6 widths on and 3 widths off, e.g. width 2 draws 12 pixels then skips 6.
     */
    public final void initStrokePaint() {
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth( this.strokeWidth);
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{(float) (this.strokeWidth * 6), (float) (this.strokeWidth * 3)}, 0.0f));
        this.strokePaint.setColor(Color.RED);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is rebuilt from sourceBitmap each frame, so an earlier outline never lingers.
        // The path is drawn in bitmap pixels before the transformed blit.
        this.resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.resultCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
        canvas.setMatrix(this.transformMatrix);
        // Keeps inverseMatrix current for the next touch.
        this.transformMatrix.invert(this.inverseMatrix);
        if (this.path != null) {
            this.resultCanvas.drawPath(this.path, this.strokePaint);
        }
        canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (finished){
            return false;
        }
        if (!this.blurMode) {

            float x4 = motionEvent.getX();
            float y4 = motionEvent.getY();

            if (this.translateMode) {
                scaleDetector.onTouchEvent(motionEvent);
                int motionEventAction = motionEvent.getAction();
                // Action 0 is down, 1 is up and 2 is move.
                if (motionEventAction == 0) {
                    this.lastTouch.set(x4, y4);
                } else if (motionEventAction == 1) {
                    scaling = false;
                } else if (motionEventAction == 2 && !scaling) {
                    // Pans by the raw screen delta since the last event, then stores the new
                    // position for the next step.
                    transformMatrix.postTranslate(x4 - lastTouch.x, y4 - lastTouch.y);
                    this.lastTouch.set(x4, y4);

                }

            }
            else {
                // The path uses mapped bitmap coordinates, while pointsList and the distance test
                // use raw screen coordinates.
                float[] pt = new float[]{motionEvent.getX(), motionEvent.getY()};
                inverseMatrix.mapPoints(pt);
                if (this.pointsList == null) {
                    this.pointsList = new ArrayList<>();
                }
                int action = motionEvent.getAction();
                if (action == 0) {
                    this.downX = motionEvent.getX();
                    this.downY = motionEvent.getY();
                    // Each touch-down starts a fresh path, discarding any earlier outline.
                    this.path = new Path();
                    this.movedFar = false;
                    this.pointsList.add(new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
                } else if (action == 1) {
                    this.pointsList.add(new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
                    // A short drag leaves the path drawn but makes no cut.
                    if (this.movedFar) {
                        if (this.blurMode) {
                            this.maskBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
                            this.maskCanvas = new Canvas(this.maskBitmap);
                            Paint paint = new Paint();
                            paint.setDither(true);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setPathEffect(new CornerPathEffect(10));
                            paint.setAntiAlias(true);
                            this.maskCanvas.drawPath(this.path, paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            this.maskCanvas.drawBitmap(this.sourceBitmap, 0f, 0f, paint);
                            this.resultBitmap = this.maskBitmap;
                            FreeCropHost cropHost = this.callback;
                            ((FreeCropFragment) cropHost).originalBitmap = this.resultBitmap;
                        } else {
                            // The default paint fills the path interior, with corners rounded by a
                            // radius of 10. Redrawing sourceBitmap with SRC_IN then keeps source
                            // pixels only inside that fill.
                            this.maskBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
                            this.maskCanvas = new Canvas(this.maskBitmap);
                            Paint paint2 = new Paint();
                            paint2.setDither(true);
                            paint2.setStrokeJoin(Paint.Join.ROUND);
                            paint2.setStrokeCap(Paint.Cap.ROUND);
                            paint2.setPathEffect(new CornerPathEffect(10));
                            paint2.setAntiAlias(true);
                            this.maskCanvas.drawPath(this.path, paint2);
                            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            this.maskCanvas.drawBitmap(this.sourceBitmap, 0f, 0f, paint2);
                            FreeCropHost cropHost2 = this.callback;
                            Bitmap bitmap = this.maskBitmap;
                            FreeCropFragment freeFragment = (FreeCropFragment) cropHost2;
                            // The fragment gets the cut-out as both its original and its crop
                            // bitmap before its cut and clear controls are reset.
                            freeFragment.originalBitmap = Bitmap.createBitmap(bitmap);
                            freeFragment.cropBitmap = Bitmap.createBitmap(bitmap);
                            freeFragment.deselectCutAndClear();
                            // The clear option is marked selected only when the fragment has a
                            // clear button.
                            if (freeFragment.btnClear != null) {
                                freeFragment.imageClear.setSelected(true);
                                freeFragment.textClear.setSelected(true);
                            }
                            FreeCropHost cropHost3 = this.callback;
                            ((FreeCropFragment) cropHost3).eraserPath = this.path;
                            // From here on onDraw shows the mask bitmap, while resultCanvas still
                            // draws into the bitmap it was made for.
                            this.resultBitmap = this.maskBitmap;
                            invalidate();
                        }
                        finished = true;
                    }
                    invalidate();
                } else if (action == 2) {
                    // The first move starts the path, since ACTION_DOWN leaves it empty.
                    if (this.path.isEmpty()) {
                        this.path.moveTo(pt[0], pt[1]);
                    }
                    this.path.lineTo(pt[0], pt[1]);
                    // Distance moved since the touch-down point
                    float deltaX = motionEvent.getX() - this.downX;
                    double distance = Math.sqrt(com.google.android.gms.ads.identifier.DistanceLabelHelpers.squaredDistance(motionEvent.getY(), this.downY, deltaX * deltaX));
                    if (distance == 0.0d) {
                        distance = 0.1d;
                    }
                    // Once the value passes 20 the flag stays set until the next ACTION_DOWN.
                    if (distance > 20.0d) {
                        this.movedFar = true;
                    }
                    this.pointsList.add(new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
                    invalidate();
                } else {
                    // Any other action, such as a secondary pointer, is not consumed.
                    return false;
                }
            }
            invalidate();
        }
        return true;
    }

    /**
     * sourceBitmap is assigned before initResultCanvas, which reads it. The view listens to its
     * own touches.
     */
    public FreeCropView(FragmentActivity context, Bitmap bitmap, FreeCropHost cropHost) {
        super(context);
        this.sourceBitmap = bitmap;

        this.scaleDetector = new ScaleGestureDetector(context, new FreeCropScaleListener());
        this.clipRegion = new Region();
        this.setOnTouchListener(this);
        this.initResultCanvas();
        this.path = new Path();
        this.transformMatrix.invert(this.inverseMatrix);
        this.initStrokePaint();
        this.callback = cropHost;
    }

    /**
     * The given bitmap is shown as is. Later frames still redraw sourceBitmap and the path only
     * into the bitmap resultCanvas was made for.
     */
    public void setBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;
        invalidate();
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * Multiplies the current zoom about the path centre as it appears on screen, e.g. scale 0.5
     * after a zoom of 2 gives 1. inverseMatrix catches up on the next onDraw.
     */
    public void setScaleFit(float scale) {
        this.pivot[0] = getCenterX();
        this.pivot[1] = getCenterY();
        this.transformMatrix.mapPoints(this.pivot, this.pivot);
        this.transformMatrix.postScale(scale, scale, this.pivot[0], this.pivot[1]);
        invalidate();
    }

    /**
     * resultBitmap keeps its size. The new bitmap is drawn into it at 0,0 on the next frame.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        invalidate();
    }

    /**
     * While true, onTouch consumes touches and does nothing.
     */
    public void setStateBlur(boolean z) {
        this.blurMode = z;
    }

    public void setTranslate(boolean z) {
        this.translateMode = z;
        invalidate();
    }

    /**
     * Adopts the caller's Matrix object, so panning and zooming here also change it.
     */
    public void setupMatrix(Matrix matrix) {
        this.transformMatrix = matrix;
        float[] center = {this.sourceBitmap.getWidth() / 2.0f, this.sourceBitmap.getHeight() / 2.0f};
        this.transformMatrix.mapPoints(center);
        this.transformMatrix.postScale(1.0f, 1.0f, center[0], center[1]);
        // 1 is COMPLEX_UNIT_DIP. The width is 1.5 dp in pixels divided by AppHelpers.matrixScale(matrix) and
        // truncated to int, e.g. 4.5 over 2 gives 2, and anything under 1 gives 0.
        this.strokeWidth = (int) (TypedValue.applyDimension(1, 1.5f, getResources().getDisplayMetrics()) / AppHelpers.matrixScale(matrix));
        // Rebuilds the paint so the new width and its dash lengths take effect.
        initStrokePaint();
        invalidate();
    }

    public final class FreeCropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            scaling = true;
            scaleFactor = scaleGestureDetector.getScaleFactor();
            // Zoom centres on the outline's middle, mapped to screen coordinates, and not on the
            // fingers.
            pivot[0] = getCenterX();
            pivot[1] = getCenterY();
            transformMatrix.mapPoints(pivot, pivot);
            scaleFactor = scaleGestureDetector.getScaleFactor();
            // Zooming out stops below a scale of 0.2, e.g. scale 0.19 with factor 0.9 becomes
            // factor 1. Zooming in is still allowed.
            if (getScale() < 0.2f && scaleFactor < 1.0f) {
                scaleFactor = 1.0f;
            }
            transformMatrix.postScale(scaleFactor, scaleFactor, pivot[0], pivot[1]);
            // Updated at once so touches map correctly before the next draw.
            transformMatrix.invert(inverseMatrix);
            invalidate();
            return true;
        }
    }

    /**
     * Has no methods. onTouch casts callback to FreeCropFragment when it cuts.
     */
    public interface FreeCropHost {


    }
}
