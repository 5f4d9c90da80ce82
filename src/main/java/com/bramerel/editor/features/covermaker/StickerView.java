/*
 * An Android view that draws one sticker bitmap through a single transform, canvasMatrix, and lets
 * the user move, scale, rotate, stretch, mirror, delete and recolor it by touch. onDraw applies
 * canvasMatrix, refreshes inverseMatrix and the edge midpoints, then draws the hue-filtered copy,
 * optional guides, a selection outline and screen-sized handles. onTouchEvent maps the down point
 * into bitmap space with inverseMatrix and picks a mode from the handle, edge or body hit; each
 * move then posts a scale, rotation, one-axis stretch or translation onto canvasMatrix.
 * setMatrixRoot, invertReset and resetToSave add and remove a parent matrix's translation and
 * scale.
 */
package com.bramerel.editor.features.covermaker;

import app.filter.GpuFilterHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.ads.identifier.DistanceLabelHelpers;
import com.bramerel.editor.features.covermaker.model.ImageTemplate;
import com.bramerel.editor.features.covermaker.model.Position;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import kotlin.reflect.AppHelpers;

public class StickerView extends View implements Serializable {
    /**
     * Running totals of 1 - ratio from top/bottom drags (vertical) and left/right drags
     * (horizontal). A total of 1.5 or more blocks further shrinking on that axis. Both start at 0
     * and are never reset.
     */
    public float verticalScale;
    public float horizontalScale;
    /**
     * bounds is the bitmap's pixel rectangle. boundsF is that rectangle grown by the paddings, in
     * bitmap-local coordinates, and the hit tests, guides and outline all use it. updateBounds
     * rebuilds both.
     */
    public Rect bounds;
    public RectF boundsF;
    public Bitmap stickerBitmap;
    /**
     * The bitmap onDraw actually draws. It starts as a copy of the sticker, and setHueBitmap
     * replaces it whenever the sticker or the hue changes.
     */
    public Bitmap hueBitmap;
    public boolean showGuides = false;
    /**
     * Space added around the bitmap on each side of boundsF. The constructor sets both to 0.
     */
    public float paddingVertical = 50.0f;
    public float paddingHorizontal = 50.0f;
    public Paint paint = new Paint();
    /**
     * lastTouch is the view-space point of the previous body-drag event. touchPoint is scratch
     * space: on a down event it first holds the touch mapped into bitmap space, then is
     * overwritten with the sticker center in view space, which later moves use as their pivot.
     */
    public PointF lastTouch = new PointF();
    public float[] touchPoint = new float[2];
    public Matrix tempMatrix = new Matrix();
    public float scale = 1.0f;
    public Matrix tempMatrix2 = new Matrix();
    /**
     * Negated pointToAngle result for the last touch around the center. Each rotate move applies
     * the difference from this value.
     */
    public float rotation = 0.0f;
    public float[] valuesBuffer = new float[9];
    public float[] scaleValues = new float[9];
    public boolean viewSelected = false;
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PointF startPoint = new PointF();
    public int bitmapAlpha = 255;
    /**
     * Midpoints of boundsF's top, right, bottom and left edges, in that order, in bitmap space.
     * They are refreshed on every draw and read by the isTranslate checks.
     */
    public float[][] corners = new float[4][2];
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 0.0f;
    public float bottom = 0.0f;
    /**
     * Handle size in screen pixels; the constructor replaces 15 with 15 dp converted to pixels.
     * Icons are scaled to this width and height and sit inside a circle of this radius.
     */
    public int handleRadius = 15;
    /**
     * Maps bitmap-local coordinates to view coordinates. It is the only store of the sticker's
     * placement, size, rotation and stretch.
     */
    public Matrix canvasMatrix;
    public float hue = 0.0f;
    public boolean locked = false;
    public Path horizontalPath = new Path();
    public Path verticalPath = new Path();
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;
    public boolean hidden = false;
    public Paint orthogonalPaint = new Paint();
    /**
     * Inverse of canvasMatrix as of the last onDraw. Touch hit tests are only in step with the
     * transform if a draw has happened since the matrix last changed.
     */
    public Matrix inverseMatrix = new Matrix();
    public boolean insideRect = false;
    public int activePointerId = -1;
    /**
     * Sum of every rotation delta the rotate handle has posted, in degrees. Edge stretches undo
     * it, scale along the bitmap's own axis, then reapply it.
     */
    public float accumulatedRotation = 0.0f;
    public Paint rectPaint;
    public Paint rectLockPaint;
    /**
     * offsetX/offsetY, scaleX/scaleY and vertRoot hold a parent matrix's translation, its values
     * at indices 0 and 4, and its image of the origin. setMatrixRoot or setFitWithPosition records
     * them, and invertReset and resetToSave use them.
     */
    public float offsetX;
    public float offsetY;
    public float[] vertRoot;
    public long idTemplate;
    public ImageTemplate imageTemplate;
    public Position position;
    public String pathBitmap;

    public Context context;
    public EditListener editListener;
    public GpuFilterHolder hueFilter;
    public GPUImage gpuImage;
    public float scaleX;
    public float scaleY;

    /**
     * Host callbacks. onSelect and onDeselect fire on down events that hit or miss the sticker,
     * onEditUpdate on every move and on up, and remove when the delete handle is pressed.
     * onTouchEvent calls them without a null check, so a listener must be set before the first
     * touch.
     */
    public interface EditListener {
        void onDeselect();

        void onEditUpdate();

        void onSelect();

        void remove();
    }

    /**
     * Fits the bitmap to position2's rectangle inside a parent transform. It translates to the
     * rectangle's corner, adds the parent offset and the parent scale around vertRoot, then scales
     * by target size over bitmap size around the parent-mapped corner, so that corner stays fixed.
     * Example: a 300x150 rectangle over a 150x150 bitmap gives ratios 2 and 1. Every step is
     * posted after whatever canvasMatrix already holds.
     */
    public void setFitWithPosition(Position position2, Matrix matrix) {
        // Only the first position is stored; later calls still move the sticker to position2 but
        // keep the old field.
        if (this.position == null) {
            this.position = position2;
        }
        float distanceX = position2.right - position2.left;
        float distanceY = position2.bottom - position2.top;
        float sizeX = (float) this.stickerBitmap.getWidth();
        float sizeY = (float) this.stickerBitmap.getHeight();
        float scaleXRatio = distanceX / sizeX;
        float scaleYRatio = distanceY / sizeY;
        this.offsetX = AppHelpers.translateX(matrix);
        this.offsetY = AppHelpers.translateY(matrix);
        float[] currentValues = new float[9];
        matrix.getValues(currentValues);
        // Indices 0 and 4 of Matrix.getValues are the x and y scale entries. They equal the pure
        // scale only when the parent is unrotated.
        this.scaleX = currentValues[0];
        float[] currentValues2 = new float[9];
        matrix.getValues(currentValues2);
        this.scaleY = currentValues2[4];
        this.canvasMatrix.postTranslate(position2.left, position2.top);
        this.canvasMatrix.postTranslate(this.offsetX, this.offsetY);
        this.vertRoot = new float[]{0.0f, 0.0f};
        matrix.mapPoints(this.vertRoot);
        Matrix matrix2 = this.canvasMatrix;
        float sx = this.scaleX;
        float sy = this.scaleY;
        float[] root = this.vertRoot;
        matrix2.postScale(sx, sy, root[0], root[1]);
        float[] vert = {position2.left, position2.top};
        matrix.mapPoints(vert);
        this.canvasMatrix.postScale(scaleXRatio, scaleYRatio, vert[0], vert[1]);
        invalidate();
    }

    /**
     * Records the parent's translation, scale entries and image of the origin without changing
     * canvasMatrix, so a later invertReset and resetToSave pair works against this parent.
     */
    public void setMatrixRoot(Matrix matrix) {
        this.offsetX = AppHelpers.translateX(matrix);
        this.offsetY = AppHelpers.translateY(matrix);
        float[] currentValues = new float[9];
        matrix.getValues(currentValues);
        this.scaleX = currentValues[0];
        float[] currentValues2 = new float[9];
        matrix.getValues(currentValues2);
        this.scaleY = currentValues2[4];
        this.vertRoot = new float[]{0.0f, 0.0f};
        matrix.mapPoints(this.vertRoot);
    }

    /**
     * Posts the recorded parent translation, then the parent scale around vertRoot. vertRoot is
     * null until setMatrixRoot or setFitWithPosition has run.
     */
    public void invertReset() {
        this.canvasMatrix.postTranslate(this.offsetX, this.offsetY);
        Matrix matrix = this.canvasMatrix;
        float sx = this.scaleX;
        float sy = this.scaleY;
        float[] root = this.vertRoot;
        matrix.postScale(sx, sy, root[0], root[1]);
    }

    /**
     * Undoes invertReset by posting the inverse steps in reverse order: first 1/scale around the
     * same vertRoot, then the negated offset. Example: after scale 2 and offset (10, 0), posting
     * scale 0.5 and offset (-10, 0) restores the prior matrix. A zero scale entry makes the factor
     * infinite.
     */
    public void resetToSave() {
        Matrix matrix = this.canvasMatrix;
        float sx = 1.0f / this.scaleX;
        float sy = 1.0f / this.scaleY;
        float[] root = this.vertRoot;
        matrix.postScale(sx, sy, root[0], root[1]);
        this.canvasMatrix.postTranslate(-this.offsetX, -this.offsetY);
    }

    /**
     * Takes the sticker plus four drawable ids for the delete, flip, rotate and scale icons. The
     * paddings are zeroed before updateBounds, so boundsF matches the bitmap exactly. updateBounds
     * reads them, so it must stay after that step.
     */
    public StickerView(Context context2, Bitmap bitmap, int resDelete, int resflip, int resrotate, int resScale) {
        super(context2);
        this.canvasMatrix = new Matrix();
        this.stickerBitmap = bitmap;
        this.hueBitmap = Bitmap.createBitmap(bitmap);
        this.handleRadius = (int) AppHelpers.dpToPx(15.0f, context2);
        this.context = context2;
        this.deleteHandle = BitmapFactory.decodeResource(getResources(), resDelete);
        this.flipHandle = BitmapFactory.decodeResource(getResources(), resflip);
        this.rotateHandle = BitmapFactory.decodeResource(getResources(), resrotate);
        this.scaleHandle = BitmapFactory.decodeResource(getResources(), resScale);
        // Icons are resized without filtering to handleRadius pixels square. onDraw centers each
        // one by subtracting half that size.
        this.deleteHandle = Bitmap.createScaledBitmap(this.deleteHandle, this.handleRadius, this.handleRadius, false);
        this.scaleHandle = Bitmap.createScaledBitmap(this.scaleHandle, this.handleRadius, this.handleRadius, false);
        this.rotateHandle = Bitmap.createScaledBitmap(this.rotateHandle, this.handleRadius, this.handleRadius, false);
        this.flipHandle = Bitmap.createScaledBitmap(this.flipHandle, this.handleRadius, this.handleRadius, false);
        this.scaleDetector = new ScaleGestureDetector(context2, new ScaleListener());
        new GestureDetector(context2, new GestureListener());
        this.screenWidth = (float) getResources().getDisplayMetrics().widthPixels;
        float screenHeight = (float) getResources().getDisplayMetrics().heightPixels;
        new Paint(1).setColor(2011028957);
        Math.min(this.screenWidth, screenHeight);
        this.paddingHorizontal = 0.0f;
        this.paddingVertical = 0.0f;
        this.handlePaint.setColor(-1);
        this.orthogonalPaint.setColor(-65536);
        this.orthogonalPaint.setStyle(Paint.Style.STROKE);
        this.orthogonalPaint.setStrokeWidth(AppHelpers.dpToPx(0.5f, context2));
        // gpuImage holds the current sticker as its filter input. The flip and setHueBitmap both
        // set it again before filtering.
        this.gpuImage = new GPUImage(context2);
        this.gpuImage.setImage(bitmap);
        this.hueFilter = new GpuFilterHolder();
        updateBounds();
    }

    /**
     * Lists the nine values of canvasMatrix in getValues order, index 0 to 8. The extra step after
     * each value is skipped for the last one.
     */
    public String getMatrixString() {
        float[] m = new float[9];
        this.canvasMatrix.getValues(m);
        String values = "";
        for (int i = 0; i < 9; i++) {
            values = AppHelpers.builder(values).append(m[i]).toString();
            if (i != 8) {
                values = android.support.v4.media.b.b(values, ",");
            }
        }
        return values;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The sticker is drawn in bitmap space under canvasMatrix. The handles are drawn later
        // with an identity matrix, so they keep a fixed screen size at any zoom or rotation.
        canvas.setMatrix(this.canvasMatrix);
        // Refreshing the inverse here keeps the next touch's hit tests matched to what is on
        // screen.
        this.canvasMatrix.invert(this.inverseMatrix);
        this.tempMatrix.reset();
        this.tempMatrix2.reset();
        // The scale is refreshed so the hit radii of the next down event use the current zoom.
        this.scale = getScale();
        this.corners[0][0] = this.boundsF.centerX();
        this.corners[0][1] = this.boundsF.top;
        this.corners[1][0] = this.boundsF.right;
        this.corners[1][1] = this.boundsF.centerY();
        this.corners[2][0] = this.boundsF.centerX();
        this.corners[2][1] = this.boundsF.bottom;
        this.corners[3][0] = this.boundsF.left;
        this.corners[3][1] = this.boundsF.centerY();
        Bitmap bitmap = this.hueBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // A hidden sticker is still drawn, at alpha 0, so it keeps its place but shows
            // nothing.
            if (this.hidden) {
                this.paint.setAlpha(0);
            } else {
                this.paint.setAlpha(this.bitmapAlpha);
            }
            canvas.drawBitmap(this.hueBitmap, 0.0f, 0.0f, this.paint);
        }
        if (this.showGuides) {
            // Unit 1 is density-independent pixels. With 0 dp the inset is 0, so the guides span
            // the full width and height of boundsF.
            float pointLineGuides = TypedValue.applyDimension(1, 0.0f, getResources().getDisplayMetrics());
            // Dividing by the scale keeps the guide 2 dp wide on screen even though it is drawn
            // under canvasMatrix; at scale 2 the local stroke is 1 dp.
            float weightLineGuides = AppHelpers.dpToPx(2.0f, this.context) / getScale();
            this.orthogonalPaint.setStrokeWidth(weightLineGuides);
            this.horizontalPath.reset();
            this.verticalPath.reset();
            this.horizontalPath.moveTo(this.corners[3][0] + pointLineGuides, this.corners[3][1]);
            this.horizontalPath.lineTo(this.corners[1][0] - pointLineGuides, this.corners[1][1]);
            this.verticalPath.moveTo(this.corners[0][0], this.corners[0][1] + pointLineGuides);
            this.verticalPath.lineTo(this.corners[2][0], this.corners[2][1] - pointLineGuides);
            canvas.drawPath(this.horizontalPath, this.orthogonalPaint);
            canvas.drawPath(this.verticalPath, this.orthogonalPaint);
        }
        if (this.viewSelected && !this.hidden) {
            // Each outline paint is created only once, so its stroke width reflects the scale at
            // the first selected draw, not at later zoom levels.
            if (this.rectPaint == null) {
                this.rectPaint = new Paint();
                this.rectPaint.setStyle(Paint.Style.STROKE);
                this.rectPaint.setColor(-1);
                this.rectPaint.setStrokeWidth(AppHelpers.dpToPx(2.0f, this.context) / getScale());
            }
            if (this.rectLockPaint == null) {
                this.rectLockPaint = new Paint();
                this.rectLockPaint.setStyle(Paint.Style.STROKE);
                this.rectLockPaint.setColor(-65536);
                this.rectLockPaint.setStrokeWidth(AppHelpers.dpToPx(2.0f, this.context) / getScale());
            }
            if (this.locked) {
                canvas.drawRect(this.boundsF, this.rectLockPaint);
            } else {
                canvas.drawRect(this.boundsF, this.rectPaint);
            }
        }
        // Handles appear only when the sticker is selected, has nonzero alpha and is unlocked. The
        // scale handle sits bottom-right, rotate top-left, flip top-right and delete bottom-left,
        // matching the hit tests in onTouchEvent.
        if (this.viewSelected && this.bitmapAlpha > 0 && !this.locked) {
            ArrayList<float[]> mappedPoints = new ArrayList<>();
            mappedPoints.add(new float[]{this.corners[0][0], this.corners[0][1]});
            mappedPoints.add(new float[]{this.corners[1][0], this.corners[1][1]});
            mappedPoints.add(new float[]{this.corners[2][0], this.corners[2][1]});
            mappedPoints.add(new float[]{this.corners[3][0], this.corners[3][1]});
            mappedPoints.add(new float[]{this.boundsF.right, this.boundsF.bottom});
            mappedPoints.add(new float[]{this.boundsF.left, this.boundsF.top});
            mappedPoints.add(new float[]{this.right, this.top});
            mappedPoints.add(new float[]{this.left, this.bottom});
            // The points are mapped to view coordinates because they are drawn after the canvas
            // matrix is cleared.
            for (float[] point : mappedPoints) {
                this.canvasMatrix.mapPoints(point);
            }
            canvas.setMatrix((Matrix) null);
            canvas.drawCircle(mappedPoints.get(4)[0], mappedPoints.get(4)[1], (float) this.handleRadius, this.handlePaint);
            canvas.drawBitmap(this.scaleHandle, mappedPoints.get(4)[0] - ((float) (this.handleRadius / 2)), mappedPoints.get(4)[1] - ((float) (this.handleRadius / 2)), (Paint) null);
            canvas.drawCircle(mappedPoints.get(5)[0], mappedPoints.get(5)[1], (float) this.handleRadius, this.handlePaint);
            canvas.drawBitmap(this.rotateHandle, mappedPoints.get(5)[0] - ((float) (this.handleRadius / 2)), mappedPoints.get(5)[1] - ((float) (this.handleRadius / 2)), (Paint) null);
            canvas.drawCircle(mappedPoints.get(6)[0], mappedPoints.get(6)[1], (float) this.handleRadius, this.handlePaint);
            canvas.drawBitmap(this.flipHandle, mappedPoints.get(6)[0] - ((float) (this.handleRadius / 2)), mappedPoints.get(6)[1] - ((float) (this.handleRadius / 2)), (Paint) null);
            canvas.drawCircle(mappedPoints.get(7)[0], mappedPoints.get(7)[1], (float) this.handleRadius, this.handlePaint);
            canvas.drawBitmap(this.deleteHandle, mappedPoints.get(7)[0] - ((float) (this.handleRadius / 2)), mappedPoints.get(7)[1] - ((float) (this.handleRadius / 2)), (Paint) null);
            // The edge midpoints get plain 10-pixel dots; these are the stretch grips tested by
            // the isTranslate methods.
            canvas.drawCircle(mappedPoints.get(0)[0], mappedPoints.get(0)[1], 10.0f, this.handlePaint);
            canvas.drawCircle(mappedPoints.get(1)[0], mappedPoints.get(1)[1], 10.0f, this.handlePaint);
            canvas.drawCircle(mappedPoints.get(2)[0], mappedPoints.get(2)[1], 10.0f, this.handlePaint);
            canvas.drawCircle(mappedPoints.get(3)[0], mappedPoints.get(3)[1], 10.0f, this.handlePaint);
            // Restores the sticker transform so any later drawing on this canvas stays in bitmap
            // space.
            canvas.setMatrix(this.canvasMatrix);
        }
    }

    /**
     * Rebuilds bounds from the current bitmap size, and left/top/right/bottom and boundsF from it
     * plus the paddings. It must run after any change to the bitmap's size. Example: a 200x100
     * bitmap with zero padding gives boundsF (0, 0, 200, 100).
     */
    public final void updateBounds() {
        this.bounds = new Rect(0, 0, this.stickerBitmap.getWidth(), this.stickerBitmap.getHeight());
        this.left = -this.paddingHorizontal;
        this.top = -this.paddingVertical;
        this.right = ((float) this.bounds.width()) + this.paddingHorizontal;
        this.bottom = ((float) this.bounds.height()) + this.paddingVertical;
        this.boundsF = new RectF(this.left, this.top, this.right, this.bottom);
    }

    /**
     * Picks one of four quadrants around the center in screen coordinates, where y grows downward,
     * and adds 270, 0, 90 or 180 to AppHelpers.atanDegrees for that quadrant. A point equal to the
     * center matches no branch and yields 0. Callers negate the result.
     */
    public static int pointToAngle(float pointX, float pointY, float centerX, float centerY) {
        if (pointX >= centerX && pointY < centerY) {
            return ((int) AppHelpers.atanDegrees(pointX - centerX, centerY - pointY)) + 270;
        }
        if (pointX > centerX && pointY >= centerY) {
            return (int) AppHelpers.atanDegrees(pointY - centerY, pointX - centerX);
        }
        if (pointX <= centerX && pointY > centerY) {
            return ((int) AppHelpers.atanDegrees(centerX - pointX, pointY - centerY)) + 90;
        }
        if (!(pointX >= centerX) && !(pointY > centerY)) {
            return ((int) AppHelpers.atanDegrees(centerY - pointY, centerX - pointX)) + 180;
        }
        return 0;
    }

    /**
     * Projects p0 onto the line through p1 and p2 and returns the distance from p1 to that
     * projection divided by the distance from p1 to p2.
     */
    public final double pointRatio(float[] p1, float[] p2, float[] p0) {
        // A vertical line has no finite slope, so only y offsets are compared. If p1 equals p2 the
        // divisor is zero and the result is NaN or infinite.
        if (p1[0] == p2[0]) {
            return Math.sqrt(Math.pow((double) (p0[1] - p1[1]), 2.0d)) / Math.sqrt(Math.pow((double) (p2[1] - p1[1]), 2.0d));
        }
        // Otherwise the line is y = m x + b, and FPoint is the foot of the perpendicular from p0.
        // Example: p1 (0,0), p2 (10,0), p0 (5,3) gives m 0, FPoint (5,0) and ratio 0.5. The result
        // is a plain distance, so a projection behind p1 also comes out positive.
        double m = (p2[1] - p1[1]) / (p2[0] - p1[0]);
        double b = ((double) p1[1]) - (((double) p1[0]) * m);
        double[] FPoint = new double[2];
        FPoint[0] = ((((double) p0[1]) * m) + ((-m * b) + ((double) p0[0]))) / ((m * m) + 1.0d);
        FPoint[1] = (m * FPoint[0]) + b;
        return Math.sqrt(Math.pow(FPoint[1] - ((double) p1[1]), 2.0d) + Math.pow(FPoint[0] - ((double) p1[0]), 2.0d)) / Math.sqrt(Math.pow((double) (p2[1] - p1[1]), 2.0d) + Math.pow((double) (p2[0] - p1[0]), 2.0d));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pointerIndex;
        if (this.locked) {
            return false;
        }
        if (this.hidden) {
            return false;
        }
        // The pinch detector sees every event before pivotX/pivotY are updated below, so onScale
        // scales around the previous event's coordinates.
        this.scaleDetector.onTouchEvent(ev);
        this.pivotY = ev.getY();
        this.pivotX = ev.getX();
        float x = ev.getX();
        float y = ev.getY();
        // Masking with 255 keeps the action code: 0 is down, 1 up, 2 move, and 5 and 6 are a
        // further pointer going down or up.
        switch (ev.getAction() & 255) {
            case 0:
                this.insideRect = false;
                this.scaling = false;
                this.touchPoint[0] = x;
                this.touchPoint[1] = y;
                // Mapping through inverseMatrix puts the touch in bitmap space, where it can be
                // compared with boundsF and corners directly.
                this.inverseMatrix.mapPoints(this.touchPoint, this.touchPoint);
                this.insideRect = isOnRectCheck(this.touchPoint[0], this.touchPoint[1]);
                float tx = this.touchPoint[0];
                float ty = this.touchPoint[1];
                float dxRight = tx - this.boundsF.right;
                float dxRightSq = dxRight * dxRight;
                float dyBottom = ty - this.boundsF.bottom;
                float dyBottomSq = dyBottom * dyBottom;
                int radius = this.handleRadius;
                float currentScale = this.scale;
                // handleRadius is in screen pixels; dividing its square by the squared scale
                // converts it to bitmap units. Example: radius 40 at scale 2 gives a bitmap-space
                // circle of radius 20, which is 40 pixels on screen.
                float radiusSq = ((float) (radius * radius)) / (currentScale * currentScale);
                if (dxRightSq + dyBottomSq >= radiusSq) {
                    this.viewSelected = false;
                    this.scaling = false;
                } else {
                    this.scaling = true;
                }
                float dyTop = ty - this.boundsF.top;
                float dyTopSq = dyTop * dyTop;
                if (dxRightSq + dyTopSq >= radiusSq) {
                    this.viewSelected = false;
                    this.rotateTouched = false;
                } else {
                    this.rotateTouched = true;
                }
                float dxLeft = tx - this.boundsF.left;
                float dxLeftSq = dxLeft * dxLeft;
                if (dyTopSq + dxLeftSq >= radiusSq) {
                    this.rotateMode = false;
                } else {
                    this.rotateMode = true;
                }
                if (dyBottomSq + dxLeftSq >= radiusSq) {
                    this.viewSelected = false;
                    this.deleteTouched = false;
                } else {
                    this.deleteTouched = true;
                }
                // Delete is handled first and returns before any other mode can act.
                if (this.deleteTouched) {
                    this.editListener.remove();
                    invalidate();
                    return true;
                }
                // The top-right handle mirrors the bitmap pixels around their center instead of
                // changing the matrix, so canvasMatrix and bounds stay as they are. gpuImage and
                // hueBitmap are then rebuilt from the mirrored copy.
                if (this.rotateTouched) {
                    Bitmap flip = Bitmap.createBitmap(this.stickerBitmap.getWidth(), this.stickerBitmap.getHeight(), this.stickerBitmap.getConfig());
                    Canvas b = new Canvas(flip);
                    Matrix flipMatrix = new Matrix();
                    flipMatrix.postScale(-1.0f, 1.0f, (float) (flip.getWidth() / 2), (float) (flip.getHeight() / 2));
                    b.setMatrix(flipMatrix);
                    b.drawBitmap(this.stickerBitmap, 0.0f, 0.0f, (Paint) null);
                    this.stickerBitmap = flip;
                    this.gpuImage.setImage(flip);
                    setHueBitmap();
                }
                // The edge-midpoint tests use corners from the last draw and the scale from the
                // last getScale call.
                this.bottomEdge = isTranslateBottom(this.touchPoint[0], this.touchPoint[1]);
                this.rightEdge = isTranslateRight(this.touchPoint[0], this.touchPoint[1]);
                this.leftEdge = isTranslateLeft(this.touchPoint[0], this.touchPoint[1]);
                this.topEdge = isTranslateTop(this.touchPoint[0], this.touchPoint[1]);
                this.lastTouch.set(x, y);
                this.startPoint.set(x, y);
                // touchPoint now becomes the sticker center in view coordinates, the pivot for
                // this gesture's scale and rotate moves.
                this.touchPoint[0] = this.boundsF.centerX();
                this.touchPoint[1] = this.boundsF.centerY();
                this.canvasMatrix.mapPoints(this.touchPoint, this.touchPoint);
                this.rotation = (float) (-pointToAngle(x, y, this.touchPoint[0], this.touchPoint[1]));
                this.activePointerId = ev.getPointerId(0);
                // Any hit selects the sticker. Several flags can be true together; the move
                // handler takes the first of scaling, rotateMode, top, bottom, left and right,
                // then falls back to a body drag.
                if (this.insideRect || this.scaling || this.topEdge || this.bottomEdge || this.leftEdge || this.rightEdge || this.deleteTouched || this.rotateMode || this.rotateTouched) {
                    this.editListener.onSelect();
                    this.viewSelected = true;
                } else {
                    this.viewSelected = false;
                    this.editListener.onDeselect();
                    invalidate();
                    return false;
                }
                break;
            case 1:
                // Ending a gesture notifies the host, hides the guides and forgets the tracked
                // pointer.
                this.editListener.onEditUpdate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, 100);
                this.showGuides = false;
                this.insideRect = false;
                this.activePointerId = -1;
                break;
            case 2:
                this.editListener.onEditUpdate();
                // The factor is the current touch distance from the center over the previous one.
                // startPoint then moves to the current touch, so each move applies only its own
                // step. Example: distances 120 and 100 give s = 1.2.
                if (this.scaling) {
                    float[] center = this.touchPoint;
                    float dxCurrent = x - center[0];
                    float curDist = (float) Math.sqrt(DistanceLabelHelpers.squaredDistance(y, center[1], dxCurrent * dxCurrent));
                    PointF pointF = this.startPoint;
                    float startX = pointF.x;
                    float dxStart = startX - center[0];
                    float preDist = (float) Math.sqrt(DistanceLabelHelpers.squaredDistance(pointF.y, center[1], dxStart * dxStart));
                    float s = curDist / preDist;
                    this.scale = getScale();
                    // Minimum-size guard: once bitmap width times scale drops below 5 / scale,
                    // only growth (s > 1) is allowed. Example: width 10 at scale 0.6 gives 6
                    // against about 8.3, so shrinking stops.
                    if ((((float) this.stickerBitmap.getWidth()) * this.scale >= 5.0f / this.scale || (((float) this.stickerBitmap.getWidth()) * this.scale < 5.0f / this.scale && s > 1.0f))) {
                        Matrix matrix = this.canvasMatrix;
                        matrix.postScale(s, s, this.touchPoint[0], this.touchPoint[1]);
                        this.startPoint.set(x, y);
                        this.scale = getScale();
                    }
                } else if (this.rotateMode) {
                    float degree = (float) (-pointToAngle(x, y, this.touchPoint[0], this.touchPoint[1]));
                    this.canvasMatrix.getValues(this.valuesBuffer);
                    float[] values = this.valuesBuffer;
                    // The constant converts radians to degrees. The current angle comes from the
                    // first two matrix values and is rounded to a whole degree.
                    float newAngle = (float) Math.round(57.29577951308232d * Math.atan2((double) values[1], (double) values[0]));
                    // If the sticker already sits on a right angle and the finger has moved less
                    // than 4 degrees since the last applied step, nothing rotates and rotation
                    // stays put. The sticker holds the snap until the finger moves 4 degrees or
                    // more away.
                    if ((newAngle == 0.0f || newAngle == 90.0f || newAngle == 180.0f || newAngle == -180.0f || newAngle == -90.0f) && Math.abs(this.rotation - degree) < 4.0f) {
                        this.showGuides = true;
                    } else {
                        // Snap to the nearest right angle when close enough.
                        if (Math.abs(newAngle - this.rotation + degree) < 4.0f) {
                            // degree is replaced so that the delta posted below, rotation minus
                            // degree, lands the sticker exactly on the matching right angle
                            // instead of following the raw finger angle.
                            degree = this.rotation - newAngle;
                            this.showGuides = true;
                        } else if (AppHelpers.angleGap(newAngle, this.rotation, degree, 90.0f) < 4.0f) {
                            degree = (this.rotation + 90.0f) - newAngle;
                            this.showGuides = true;
                        } else if (AppHelpers.angleGap(newAngle, this.rotation, degree, 180.0f) < 4.0f) {
                            degree = (this.rotation + 180.0f) - newAngle;
                            this.showGuides = true;
                        } else if (AppHelpers.angleGap(newAngle, this.rotation, degree, -180.0f) < 4.0f) {
                            degree = (this.rotation + -180.0f) - newAngle;
                            this.showGuides = true;
                        } else if (AppHelpers.angleGap(newAngle, this.rotation, degree, -90.0f) < 4.0f) {
                            degree = (this.rotation + -90.0f) - newAngle;
                            this.showGuides = true;
                        } else {
                            this.showGuides = false;
                        }
                        Matrix matrix2 = this.canvasMatrix;
                        float delta = this.rotation - degree;
                        matrix2.postRotate(delta, this.touchPoint[0], this.touchPoint[1]);
                        // accumulatedRotation gets the same delta so edge stretches can later undo
                        // and redo the full rotation.
                        this.accumulatedRotation += this.rotation - degree;
                        this.rotation = degree;
                    }
                } else if (this.topEdge) {
                    // Edge stretch. anchor is the opposite edge's midpoint, handle the dragged
                    // edge's midpoint and pivot the center, all mapped to view space. ratio is how
                    // far along anchor-to-handle the finger projects: 1 on the handle, 0.5
                    // halfway. The matrix is unrotated about pivot, scaled in y about the
                    // unrotated anchor, then rotated back, so the stretch follows the bitmap's
                    // axis while the opposite edge stays put.
                    float[] anchor = new float[2];
                    float[] handle = new float[2];
                    float[] pivot = new float[2];
                    anchor[0] = this.boundsF.centerX();
                    anchor[1] = this.boundsF.bottom;
                    handle[0] = anchor[0];
                    handle[1] = this.boundsF.top;
                    pivot[0] = anchor[0];
                    pivot[1] = this.boundsF.centerY();
                    this.canvasMatrix.mapPoints(anchor);
                    this.canvasMatrix.mapPoints(pivot);
                    this.canvasMatrix.mapPoints(handle);
                    float ratio = (float) pointRatio(new float[]{anchor[0], anchor[1]}, new float[]{handle[0], handle[1]}, new float[]{ev.getX(), ev.getY()});
                    // Each step adds 1 - ratio, so shrinking raises the total and growing lowers
                    // it. Example: ratio 0.9 adds 0.1. At 1.5 or more the step is skipped and the
                    // total is held at 1.5 until a growing step brings it back under.
                    this.verticalScale += 1.0f - ratio;
                    if (this.verticalScale < 1.5f) {
                        this.canvasMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        Matrix mapMatrix = new Matrix();
                        // mapMatrix applies the same unrotation to anchor alone, so the scale
                        // pivot matches the unrotated canvas.
                        mapMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        mapMatrix.mapPoints(anchor);
                        this.canvasMatrix.postScale(1.0f, ratio, anchor[0], anchor[1]);
                        this.canvasMatrix.postRotate(this.accumulatedRotation, pivot[0], pivot[1]);
                    } else {
                        this.verticalScale = 1.5f;
                    }
                } else if (this.bottomEdge) {
                    // Mirror of the top-edge case, with the anchor on the top edge and the handle
                    // on the bottom.
                    float[] anchor = new float[2];
                    float[] handle = new float[2];
                    float[] pivot = new float[2];
                    anchor[0] = this.boundsF.centerX();
                    anchor[1] = this.boundsF.top;
                    handle[0] = anchor[0];
                    handle[1] = this.boundsF.bottom;
                    pivot[0] = anchor[0];
                    pivot[1] = this.boundsF.centerY();
                    this.canvasMatrix.mapPoints(anchor);
                    this.canvasMatrix.mapPoints(pivot);
                    this.canvasMatrix.mapPoints(handle);
                    float ratio = (float) pointRatio(new float[]{anchor[0], anchor[1]}, new float[]{handle[0], handle[1]}, new float[]{ev.getX(), ev.getY()});
                    this.verticalScale += 1.0f - ratio;
                    if (this.verticalScale < 1.5d) {
                        this.canvasMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        Matrix mapMatrix = new Matrix();
                        mapMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        mapMatrix.mapPoints(anchor);
                        this.canvasMatrix.postScale(1.0f, ratio, anchor[0], anchor[1]);
                        this.canvasMatrix.postRotate(this.accumulatedRotation, pivot[0], pivot[1]);
                    } else {
                        this.verticalScale = 1.5f;
                    }
                } else if (this.leftEdge) {
                    // Horizontal counterpart, with the anchor at the right midpoint and the handle
                    // at the left, scaling along x.
                    float[] anchor = new float[2];
                    float[] handle = new float[2];
                    float[] pivot = new float[2];
                    anchor[0] = this.boundsF.right;
                    anchor[1] = this.boundsF.centerY();
                    handle[0] = this.boundsF.left;
                    handle[1] = anchor[1];
                    pivot[0] = this.boundsF.centerY();
                    pivot[1] = anchor[1];
                    this.canvasMatrix.mapPoints(anchor);
                    this.canvasMatrix.mapPoints(pivot);
                    this.canvasMatrix.mapPoints(handle);
                    float ratio = (float) pointRatio(new float[]{anchor[0], anchor[1]}, new float[]{handle[0], handle[1]}, new float[]{ev.getX(), ev.getY()});
                    this.horizontalScale += 1.0f - ratio;
                    if (this.horizontalScale < 1.5f) {
                        this.canvasMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        Matrix mapMatrix = new Matrix();
                        mapMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        mapMatrix.mapPoints(anchor);
                        this.canvasMatrix.postScale(ratio, 1.0f, anchor[0], anchor[1]);
                        this.canvasMatrix.postRotate(this.accumulatedRotation, pivot[0], pivot[1]);
                    } else {
                        this.horizontalScale = 1.5f;
                    }
                } else if (this.rightEdge) {
                    // Same as the left edge, with the anchor on the left edge and the handle on
                    // the right.
                    float[] anchor = new float[2];
                    float[] handle = new float[2];
                    float[] pivot = new float[2];
                    anchor[0] = this.boundsF.left;
                    anchor[1] = this.boundsF.centerY();
                    handle[0] = this.boundsF.right;
                    handle[1] = anchor[1];
                    pivot[0] = this.boundsF.centerY();
                    pivot[1] = anchor[1];
                    this.canvasMatrix.mapPoints(anchor);
                    this.canvasMatrix.mapPoints(pivot);
                    this.canvasMatrix.mapPoints(handle);
                    float ratio = (float) pointRatio(new float[]{anchor[0], anchor[1]}, new float[]{handle[0], handle[1]}, new float[]{ev.getX(), ev.getY()});
                    this.horizontalScale += 1.0f - ratio;
                    if (this.horizontalScale < 1.5f) {
                        this.canvasMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        Matrix mapMatrix = new Matrix();
                        mapMatrix.postRotate(-this.accumulatedRotation, pivot[0], pivot[1]);
                        mapMatrix.mapPoints(anchor);
                        this.canvasMatrix.postScale(ratio, 1.0f, anchor[0], anchor[1]);
                        this.canvasMatrix.postRotate(this.accumulatedRotation, pivot[0], pivot[1]);
                    } else {
                        this.horizontalScale = 1.5f;
                    }
                } else if (!this.insideRect) {
                    invalidate();
                    return false;
                } else {
                    // Body drag: only the tracked pointer moves the sticker, by its view-space
                    // change since lastTouch. findPointerIndex returns -1 if that pointer is gone,
                    // and the move is then skipped.
                    int moveIndex = ev.findPointerIndex(this.activePointerId);
                    if (moveIndex >= 0 && moveIndex < ev.getPointerCount()) {
                        float moveX = ev.getX(moveIndex);
                        float moveY = ev.getY(moveIndex);
                        Matrix matrix3 = this.canvasMatrix;
                        PointF previous = this.lastTouch;
                        matrix3.postTranslate(moveX - previous.x, moveY - previous.y);
                        this.lastTouch.set(moveX, moveY);
                        break;
                    }
                }
                break;
            case 5:
                break;
            case 6:
                // Bits 8 to 15 of the action hold the index of the lifting pointer. If it was the
                // tracked one, tracking switches to the other of the first two pointers, and
                // lastTouch resets to it so the next move does not jump.
                int upIndex = (ev.getAction() & 65280) >> 8;
                if (ev.getPointerId(upIndex) == this.activePointerId) {
                    if (upIndex == 0) {
                        pointerIndex = 1;
                    } else {
                        pointerIndex = 0;
                    }
                    if (pointerIndex >= 0 && pointerIndex < ev.getPointerCount()) {
                        this.lastTouch.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
                        this.activePointerId = ev.getPointerId(pointerIndex);
                        break;
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * True when the bitmap-space touch is near the top midpoint. The value from
     * ArithmeticHelpers.productPlus on the offsets to corners[0] is compared with 900 over the
     * squared scale, the same screen-to-bitmap conversion used for handle hits.
     */
    public boolean isTranslateTop(float tx, float ty) {
        float[] corner = this.corners[0];
        float distance = android.support.v4.media.ArithmeticHelpers.productPlus(ty, corner[1], ty - corner[1], (tx - corner[0]) * (tx - corner[0]));
        float currentScale = this.scale;
        if (distance >= 900.0f / (currentScale * currentScale)) {
            return false;
        }
        return true;
    }

    /**
     * Same test against corners[2], the bottom midpoint.
     */
    public boolean isTranslateBottom(float tx, float ty) {
        float[] corner = this.corners[2];
        float distance = android.support.v4.media.ArithmeticHelpers.productPlus(ty, corner[1], ty - corner[1], (tx - corner[0]) * (tx - corner[0]));
        float currentScale = this.scale;
        if (distance >= 900.0f / (currentScale * currentScale)) {
            return false;
        }
        return true;
    }

    /**
     * Same test against corners[1], the right midpoint.
     */
    public boolean isTranslateRight(float tx, float ty) {
        float[] corner = this.corners[1];
        float distance = android.support.v4.media.ArithmeticHelpers.productPlus(ty, corner[1], ty - corner[1], (tx - corner[0]) * (tx - corner[0]));
        float currentScale = this.scale;
        if (distance >= 900.0f / (currentScale * currentScale)) {
            return false;
        }
        return true;
    }

    /**
     * Same test against corners[3], the left midpoint.
     */
    public boolean isTranslateLeft(float tx, float ty) {
        float[] corner = this.corners[3];
        float distance = android.support.v4.media.ArithmeticHelpers.productPlus(ty, corner[1], ty - corner[1], (tx - corner[0]) * (tx - corner[0]));
        float currentScale = this.scale;
        if (distance >= 900.0f / (currentScale * currentScale)) {
            return false;
        }
        return true;
    }

    /**
     * Body area: boundsF inset by a tenth of its width and height on each side, leaving the border
     * band to the edge grips. Example: width 200 gives a 20-unit inset, so x must lie strictly
     * between left + 20 and right - 20. Below scale 0.4 the inset turns into an outset, enlarging
     * the area for small stickers.
     */
    public boolean isOnRectCheck(float tx, float ty) {
        float padding_w = this.boundsF.width() / 10.0f;
        float padding_h = this.boundsF.height() / 10.0f;
        if (getScale() < 0.4f) {
            padding_w = -padding_w;
            padding_h = -padding_h;
        }
        RectF rectF = this.boundsF;
        return !(tx <= rectF.left + padding_w) && !(tx >= rectF.right - padding_w) && !(ty <= rectF.top + padding_h) && !(ty >= rectF.bottom - padding_h);
    }

    /**
     * Length of the matrix's first column (values 0 and 3), which is the x scale at any rotation.
     * Example: scale 2 rotated 90 degrees gives 0 and 2, so 2. A y-only stretch does not change
     * it.
     */
    public float getScale() {
        this.canvasMatrix.getValues(this.scaleValues);
        float[] values = this.scaleValues;
        return (float) Math.sqrt((double) ((values[0] * values[0]) + (values[3] * values[3])));
    }

    /**
     * Hidden stickers are drawn transparent and decline all touches.
     */
    public void toogleAlpha() {
        this.hidden = !this.hidden;
        invalidate();
    }

    /**
     * Shifts by view pixels. The shift is posted after the current transform, so rotation and
     * scale do not change its direction.
     */
    public void translateX(int trans) {
        this.canvasMatrix.postTranslate((float) trans, 0.0f);
        invalidate();
    }

    public void translateY(int trans) {
        this.canvasMatrix.postTranslate(0.0f, (float) trans);
        invalidate();
    }

    /**
     * Icons for the four corner handles, decoded and resized in the constructor.
     */
    public Bitmap deleteHandle;
    public Bitmap flipHandle;
    /**
     * Per-gesture flags that each down event recomputes from the hit tests. rotateTouched triggers
     * the mirror, rotateMode turns moves into rotation, scaling into uniform resize, and the edge
     * flags into stretches.
     */
    public boolean rotateTouched;
    public Bitmap rotateHandle;
    public Bitmap scaleHandle;
    public boolean bottomEdge;
    public boolean leftEdge;
    public boolean rotateMode;
    public boolean deleteTouched;
    public ScaleGestureDetector scaleDetector;
    public boolean rightEdge;
    public boolean scaling = false;
    public boolean topEdge;
    public float screenWidth;

    public long getIdTemplate() {
        return this.idTemplate;
    }

    public void setIdTemplate(long idTemplate2) {
        this.idTemplate = idTemplate2;
    }

    public ImageTemplate getImageTemplate() {
        return this.imageTemplate;
    }

    public void setImageTemplateDefault(ImageTemplate imageTemplate2) {
        this.imageTemplate = imageTemplate2;
    }

    public String getPathBitmap() {
        return this.pathBitmap;
    }

    public void setPath(String pathBitmap2) {
        this.pathBitmap = pathBitmap2;
    }

    public void setOrthogonalPaint(Paint orthogonalPaint2) {
        this.orthogonalPaint = orthogonalPaint2;
    }

    public void setRectPaint(Paint rectPaint2) {
        this.rectPaint = rectPaint2;
    }

    public void setRectLockPaint(Paint rectLockPaint2) {
        this.rectLockPaint = rectLockPaint2;
    }

    public void setViewSelected(boolean selected) {
        this.viewSelected = selected;
    }

    /**
     * Swaps the image while keeping its on-screen size. isPortief chooses whether widths or
     * heights are matched, and preScale applies the factor in bitmap space before the existing
     * transform. Example: old 400x200 and new 800x200 give ratios 2 and 4; the new image is wider
     * and 2 is not above 4, so widths match and scale2 is 0.5.
     */
    public void setStickerBitap(Bitmap bitmap) {
        boolean isPortief;
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();
        int oldWidth = this.stickerBitmap.getWidth();
        int oldHeight = this.stickerBitmap.getHeight();
        float ratioOldImage = ((float) oldWidth) / ((float) oldHeight);
        float ration_new_image = ((float) newWidth) / ((float) newHeight);
        // Example: old 200x400 and new 100x300 give ratios 0.5 and 0.33. The new image is not
        // wider and 0.5 exceeds 0.33, so isPortief is false and scale2 is 400 / 300, about 1.33,
        // keeping the height.
        if (ratioOldImage < 1.0f) {
            if (newWidth > newHeight || !(ratioOldImage > ration_new_image)) {
                isPortief = true;
            } else {
                isPortief = false;
            }
        } else {
            isPortief = newWidth > newHeight && !(ratioOldImage > ration_new_image);
        }
        float scale2 = isPortief ? ((float) oldWidth) / ((float) newWidth) : ((float) oldHeight) / ((float) newHeight);
        this.canvasMatrix.preScale(scale2, scale2);
        this.stickerBitmap = bitmap;
        // Bounds and the drawn copy are rebuilt from the new bitmap.
        updateBounds();
        setHueBitmap();
    }

    public Bitmap getStickerBitmap() {
        return this.stickerBitmap;
    }

    /**
     * Back to identity: the sticker is drawn at bitmap size at the view origin, without any parent
     * offset or scale that invertReset had posted.
     */
    public void reset() {
        this.canvasMatrix.reset();
    }

    public Matrix getCanvasMatrix() {
        return this.canvasMatrix;
    }

    public void setEditModeListener(EditListener editListener2) {
        this.editListener = editListener2;
    }

    public float getHue() {
        return this.hue;
    }

    /**
     * Stores the int as a float and re-renders from the unfiltered sticker, so a new hue replaces
     * the previous one instead of adding to it.
     */
    public void setHue(int hue2) {
        this.hue = (float) hue2;
        setHueBitmap();
        invalidate();
    }

    /**
     * Filters stickerBitmap through gpuImage with hueFilter and copies the result into a new
     * bitmap of the same size and config for onDraw. Any change to stickerBitmap needs this call,
     * or the old image keeps showing.
     */
    public void setHueBitmap() {
        this.gpuImage.setImage(this.stickerBitmap);
        this.hueFilter.setHue(range((int) this.hue, 0.0f, 360.0f));
        this.gpuImage.setFilter(this.hueFilter);
        this.hueBitmap = Bitmap.createBitmap(this.stickerBitmap.getWidth(), this.stickerBitmap.getHeight(), this.stickerBitmap.getConfig());
        new Canvas(this.hueBitmap).drawBitmap(this.gpuImage.getBitmapWithFilterApplied(), 0.0f, 0.0f, (Paint) null);
        invalidate();
    }

    /**
     * Passes end minus start, the input, 100 and start to ArithmeticHelpers.mapOntoRange and
     * returns its result.
     */
    public float range(int percentage, float start, float end) {
        return android.support.v4.media.ArithmeticHelpers.mapOntoRange(end - start, percentage, 100.0f, start);
    }

    public boolean getLock() {
        return this.locked;
    }

    /**
     * Locked stickers decline touches and are drawn with rectLockPaint and without handles.
     */
    public void setLock(boolean locked2) {
        this.locked = locked2;
        invalidate();
    }

    /**
     * bitmapAlpha as a float, on the 0 to 255 scale that Paint.setAlpha uses.
     */
    public float getAlphaPaint() {
        return (float) this.bitmapAlpha;
    }

    /**
     * At 0 the handles are hidden along with the image.
     */
    public void setBitmapAlpha(int bitmapAlpha2) {
        this.bitmapAlpha = bitmapAlpha2;
        invalidate();
    }

    /**
     * Pinch zoom: multiplies canvasMatrix uniformly by the detector's per-event factor around
     * pivotX/pivotY, the view-space point that onTouchEvent records.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            Matrix matrix = StickerView.this.canvasMatrix;
            float scaleFactor = detector.getScaleFactor();
            float scaleFactor2 = detector.getScaleFactor();
            StickerView stickerView = StickerView.this;
            matrix.postScale(scaleFactor, scaleFactor2, stickerView.pivotX, stickerView.pivotY);
            return true;
        }
    }

    /**
     * onScroll distances are the previous position minus the current one, so translating by their
     * negation follows the finger.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            StickerView.this.canvasMatrix.postTranslate(-distanceX, -distanceY);
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    /**
     * Unlike toogleAlpha this does not call invalidate, so the change shows on the next redraw.
     */
    public void setHide(boolean key) {
        this.hidden = key;
    }

    public boolean isHide() {
        return this.hidden;
    }
}
