/*
 * A lasso-style cropping view: touches are mapped through inverseMatrix into source-bitmap
 * coordinates and collected in points until the stroke comes back within a few pixels of its
 * start, or the finger lifts after more than twelve points. At that moment applyCrop closes the
 * outline, masks the source with it and cuts out the bounding box as croppedBitmap. Before the
 * crop, onDraw shows the source with a curve through the points. After it, each touch only moves a
 * trail of fading copies of the cut-out toward the finger. inverseMatrix is the identity until
 * setupMatrix runs, so until then touches are read as raw bitmap pixels.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.selfie.motion.MotionFragment;

import java.util.ArrayList;
import java.util.List;

public final class CropView extends View implements View.OnTouchListener {

    /**
     * Top-left of the crop area in bitmap coordinates, set by applyCrop; the cut-out is drawn here
     * and the trail of copies starts here.
     */
    public float originX, originY;
    public Rect bounds;
    /**
     * Raw list of Point in bitmap coordinates; closing the outline appends startPoint again so the
     * polygon ends where it began.
     */
    public ArrayList points;
    public Point startPoint = null;
    public Point endPoint = null;
    public Bitmap sourceBitmap;
    /**
     * Last touch after cropping, in bitmap coordinates; the trail of copies in onDraw is aimed at
     * it.
     */
    public float touchX, touchY;
    /**
     * Width in bitmap pixels, because the outline is drawn through matrix rather than in screen
     * pixels.
     */
    public float strokeWidth;
    /**
     * Cleared once the outline closes, after which touches add no more points.
     */
    public boolean acceptingPoints = true;
    public boolean hasStartPoint = false;
    public boolean isCropped = false;
    public boolean isFinished = false;
    public boolean hasMask = false;

    public Path path;
    public Matrix matrix;
    public Matrix inverseMatrix;
    public Paint outlinePaint;
    public Paint dashPaint;
    public Paint shadowPaint;
    public Bitmap maskBitmap;
    public Bitmap croppedBitmap;
    public Rect cropRect;
    /**
     * Reused for every copy of the cut-out drawn in onDraw.
     */
    public Matrix tempMatrix;
    public DashPathEffect dashEffect;
    /**
     * When true, onDraw stops right after drawing the source bitmap.
     */
    public boolean isHidden;
    public CropListener listener;

    public CropView(Context context, Bitmap sourceBitmap, CropListener listener) {
        super(context);

        this.matrix = new Matrix();
        this.inverseMatrix = new Matrix();
        this.tempMatrix = new Matrix();
        this.shadowPaint = new Paint();
        this.dashEffect = new DashPathEffect(new float[] { 20.0f, 5.0f }, 1.0f);
        this.isHidden = false;
        this.sourceBitmap = sourceBitmap;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int smallestDim = metrics.widthPixels;
        // 1.5dp in screen pixels is divided by the screen-width to bitmap-width ratio, so the line
        // still looks about 1.5dp when the matrix scales the bitmap to the screen width; e.g. 3 px
        // at density 2 with a 1080-px screen and a 2160-px bitmap gives 3 / 0.5 = 6 bitmap pixels.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        strokeWidth = strokeWidth / ((float) smallestDim / (float) sourceBitmap.getWidth());

        this.listener = listener;

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        // strokeColor gets its red default from its field initializer before this constructor body
        // runs, even though the field is declared at the end of the class.
        this.outlinePaint.setColor(strokeColor);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        float[] f = { 15.0f, 10.0f };
        this.outlinePaint.setPathEffect(new DashPathEffect(f, 0.0f));
        this.outlinePaint.setStrokeWidth(strokeWidth);
        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setPathEffect(this.dashEffect);
        this.dashPaint.setStrokeWidth(5.0f);
        this.dashPaint.setColor(strokeColor);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
        this.points = new ArrayList();
        this.hasStartPoint = false;
        setOnTouchListener(this);
    }

    /*
     * Create a mask bitmap from the collected points that will allows to crop
     * the image.
     */
    public final void applyCrop() {
        // The mask is sized to the bitmap, matching the coordinates the points are stored in.
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas c = new Canvas(maskBitmap);
        // Starting fully transparent means only the filled polygon becomes opaque in the mask.
        c.drawColor(0x00000000);
        Path p = new Path();
        if (null == path) {
            path = new Path();
        }
        // Reset so a repeated call does not append to an older outline; this copy of the polygon
        // is kept for drawing the outline after the crop.
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                p.moveTo(((Point) points.get(i)).x, ((Point) points.get(i)).y);
                path.moveTo(((Point) points.get(i)).x, ((Point) points.get(i)).y);
            } else {
                p.lineTo(((Point) points.get(i)).x, ((Point) points.get(i)).y);
                path.lineTo(((Point) points.get(i)).x, ((Point) points.get(i)).y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The paint keeps its default FILL style, so the polygon's interior, not just its edge,
        // becomes opaque.
        c.drawPath(p, paint);
        // SRC_IN keeps source pixels only where the mask is already opaque, so everything outside
        // the outline stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        Region region = new Region();
        // Clipping to the whole bitmap means an outline that runs past an edge yields bounds cut
        // at that edge.
        region.setPath(p, new Region(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()));
        cropRect = region.getBounds();
        this.originX = cropRect.left;
        this.originY = cropRect.top;
        this.bounds = cropRect;
        // The cut-out comes from the masked bitmap, so pixels outside the outline are transparent;
        // an outline enclosing no area gives a zero width or height, which Bitmap.createBitmap
        // rejects with an IllegalArgumentException.
        croppedBitmap = Bitmap.createBitmap(maskBitmap, cropRect.left, cropRect.top, cropRect.width(),
        cropRect.height());
        isCropped = true;
        hasMask = true;
        invalidate();
        // The listener has to be a MotionFragment, because the cast is used to reveal its footer
        // once the crop exists.
        if (listener != null) {
            ((MotionFragment) listener).footer.setVisibility(View.VISIBLE);
        }

    }

    /*
     * Whether the current point lies within three pixels of the last point,
     * counted only once at least ten points have been collected.
     */
    public final boolean isCloseTo(Point current, Point last) {
        int diffMargin = 3;
        int left = last.x - diffMargin;
        int right = last.x + diffMargin;
        int top = last.y - diffMargin;
        int bottom = last.y + diffMargin;

        // With integer coordinates and strict bounds, a point matches only within 2 px on each
        // axis, e.g. last.x = 100 accepts x from 98 to 102. The ten-point minimum stops the first
        // few points, which naturally sit near the start, from closing the outline at once.
        if (left < current.x && current.x < right && top < current.y && current.y < bottom && points.size() >= 10) {
            return true;
        }
        return false;
    }

    /*
     * Delegate method to motion events. @see android.view.View.OnTouchListener
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Screen coordinates are mapped back into bitmap coordinates, matching the matrix that
        // onDraw draws with.
        float[] f = { event.getX(), event.getY() };
        inverseMatrix.mapPoints(f);
        Point p = new Point();
        p.x = ((int) f[0]);
        p.y = ((int) f[1]);
        // After cropping, touches only aim the trail and never reach the point-collecting code
        // below.
        if (isCropped) {
            touchX = p.x;
            touchY = p.y;
            invalidate();
            return true;
        }
        if (acceptingPoints) {
            // The start is passed first, but the test is symmetric; on closing, startPoint is
            // appended instead of the touched point.
            if (hasStartPoint && isCloseTo(startPoint, p)) {
                points.add(startPoint);
                acceptingPoints = false;
                applyCrop();
            } else {
                points.add(p);
            }
            // The first accepted touch becomes the start that later points are tested against.
            if (!hasStartPoint) {
                startPoint = p;
                hasStartPoint = true;
            }
        }
        invalidate();
        int action = event.getAction();
        switch (action) {
            // 0 and 1 are ACTION_DOWN and ACTION_UP; moves and other actions fall through with no
            // extra work.
            case 0:
                break;
            case 1:
                endPoint = p;
                // Lifting the finger after more than twelve points closes the outline straight
                // back to the start. The close-to-start case never reaches here while still
                // accepting points, because the branch above has already closed it.
                if (acceptingPoints && points.size() > 12 && !isCloseTo(startPoint, endPoint)) {
                    acceptingPoints = false;
                    points.add(startPoint);
                    applyCrop();
                    break;
                }
                break;
        }
        return true;
    }

    /*
     * Delegate onDraw method
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Everything below is drawn in bitmap coordinates through this matrix.
        canvas.setMatrix(matrix);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
        }
        if (isHidden) {
            return;
        }
        if (isCropped) {
            tempMatrix.reset();
            tempMatrix.setTranslate(this.originX, this.originY);
            // The cut-out is first drawn in its original place; shadowPaint holds whatever alpha
            // the previous frame's loop left in it.
            canvas.drawBitmap(croppedBitmap, tempMatrix, shadowPaint);
            // Half the crop size, so the last copy's top-left is offset to centre it on the touch.
            float diffX = (this.bounds.right - this.originX) / 2.0f;
            float diffY = (this.bounds.bottom - this.originY) / 2.0f;
            for (int i = this.imageCount; i >= 0; i--) {
                shadowPaint.reset();
                tempMatrix.reset();
                // Integer math with imageCount 5 gives alpha 0, 51, 102, 153, 204 and 255 for i =
                // 5 down to 0. The 0 is raised to 25, so the copy at the finger is faintest and
                // the copy at the origin is opaque and drawn last.
                int alpha = 255 * (100 - ((i * 100) / this.imageCount)) / 100;
                if (alpha == 0) {
                    alpha = 25;
                }
                shadowPaint.setAlpha(alpha);
                // Each copy is placed by linear interpolation: i = 0 sits at the origin, and i =
                // imageCount has its top-left at the touch minus half the crop size.
                tempMatrix.setTranslate(this.originX + (((this.touchX - diffX) - this.originX) / this.imageCount) * i,
                this.originY + (((this.touchY - diffY) - this.originY) / this.imageCount) * i);
                canvas.drawBitmap(croppedBitmap, tempMatrix, shadowPaint);
            }
            if (isFinished) {
                return;
            }
            // The outline stays visible over the copies until isFinished is set.
            canvas.drawPath(path, outlinePaint);
            return;
        }
        Path p = new Path();
        boolean first = true;
        // Only even indices are visited. With five points the curve moves to point 0, curves
        // through point 2 to point 3 and then lines to point 4; odd points in between are skipped.
        for (int i2 = 0; i2 < points.size(); i2 += 2) {
            Point point = (Point) points.get(i2);
            if (first) {
                first = false;
                p.moveTo(point.x, point.y);
            } else if (i2 < points.size() - 1) {
                Point next = (Point) points.get(i2 + 1);
                p.quadTo(point.x, point.y, next.x, next.y);
            } else {
                // endPoint is overwritten here with the last drawn point whenever the count leaves
                // a final even point without a partner.
                endPoint = (Point) points.get(i2);
                p.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(p, outlinePaint);
    }

    public void setCroppedBitmap(Bitmap cropped) {
        croppedBitmap = cropped;
        invalidate();
    }

    /**
     * cropRect is only set by applyCrop, so this and getBoundTop need a completed crop.
     */
    public int getBoundLeft() {
        return cropRect.left;
    }

    public int getBoundTop() {
        return cropRect.top;
    }

    public interface CropListener {
    }

    /**
     * Returns the live list itself, unchecked-cast to Point elements.
     */
    public ArrayList<Point> getListPoint() {
        return points;
    }

    public Path getPath() {
        return path;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    /**
     * Must stay positive, since onDraw divides by it with integer math and zero would throw.
     */
    public int imageCount = 5;

    public void setImageCount(int mag) {
        imageCount = mag;
        invalidate();
    }

    /**
     * Sets the canvas matrix and keeps its inverse for mapping touch points.
     */
    public void setupMatrix(Matrix m) {
        m.invert(new Matrix());
        // The caller's matrix is stored as-is, so later changes to m show on the next draw while
        // inverseMatrix stays as computed here until this runs again.
        matrix = m;
        float[] pts = new float[] { sourceBitmap.getWidth() / 2.0F, sourceBitmap.getHeight() / 2.0F };
        matrix.mapPoints(pts);
        matrix.postScale(1, 1, pts[0], pts[1]);
        // onTouch relies on this inverse to turn screen touches into bitmap coordinates.
        matrix.invert(inverseMatrix);
        invalidate();
    }

    public List<Point> getPointsList() {
        return points;
    }

    public int strokeColor = Color.RED;
}
