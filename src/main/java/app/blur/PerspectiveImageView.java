/*
 * Warps a bitmap with a four-corner perspective transform controlled by one slider value per axis.
 * setMode chooses which axis setPerspective changes, and setPerspective stores the value and half
 * of it as an offset. Each onDraw resets the corners to the bitmap rectangle, moves two of them
 * per axis, and builds perspectiveMatrix with setPolyToPoly from the rectangle to the moved
 * corners. It then renders the warped source into outputBitmap and draws that through setupMatrix.
 * getBitmap hands out a new bitmap holding the last rendered output.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Array;

public final class PerspectiveImageView extends View {
    public Canvas outputCanvas;
    public Bitmap sourceBitmap;
    public Bitmap outputBitmap;
    public Rect bounds;
    /**
     * Rebuilt on each frame from srcPoints and the moved corners.
     */
    public Matrix perspectiveMatrix = new Matrix();
    /**
     * -1 selects the horizontal tilt and -2 the vertical. Any other value makes setPerspective
     * only trigger a redraw.
     */
    public int mode = -1;
    public Matrix setupMatrix;
    public float[] srcPoints;
    // Corner points: top-left, top-right, bottom-right, bottom-left
    public float[][] corners = ((float[][]) Array.newInstance(float.class, 4, 2));
    public float horizontalPerspective = 0.0f;
    public float verticalPerspective = 0.0f;
    /**
     * Half of horizontalPerspective. It is added to or subtracted from corner coordinates.
     */
    public float horizontalOffset;
    public float verticalOffset;

    public PerspectiveImageView(Context context, Bitmap bitmap) {
        super(context);
        this.sourceBitmap = bitmap;
        // The full bitmap rectangle. The corners start from it and return to it on every reset.
        this.bounds = new Rect(0, 0, bitmap.getWidth(), this.sourceBitmap.getHeight());
        this.outputBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.outputCanvas = new Canvas(this.outputBitmap);
        resetCorners();
    }

    /**
     * Writes the rectangle corners in clockwise order from top-left and copies them into
     * srcPoints, the fixed source of the polygon mapping.
     */
    public final void resetCorners() {
        float[][] points = this.corners;
        Rect rect = this.bounds;
        float left = (float) rect.left;
        float top = (float) rect.top;
        points[0][0] = left;
        points[0][1] = top;
        float right = (float) rect.right;
        points[1][0] = right;
        points[1][1] = top;
        float bottom = (float) rect.bottom;
        points[2][0] = right;
        points[2][1] = bottom;
        points[3][0] = left;
        points[3][1] = bottom;
        this.srcPoints = new float[]{points[0][0], points[0][1], points[1][0], points[1][1], points[2][0], points[2][1], points[3][0], points[3][1]};
    }

    public Bitmap getBitmap() {
        // A new bitmap is returned, so later redraws of outputBitmap do not change what the caller
        // holds.
        Bitmap createBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        new Canvas(createBitmap).drawBitmap(this.outputBitmap, 0.0f, 0.0f, null);
        return createBitmap;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setMatrix(this.setupMatrix);
        // Resetting first keeps offsets from piling up across frames. Only the current slider
        // values shape the result.
        resetCorners();
        this.outputCanvas.drawColor(0);
        float horizontal = this.horizontalPerspective;
        // The edge on the side of the sign gets longer and moves outward. For a 200 by 100 bitmap
        // and a value of 40 (offset 20), the right corners go to (220, -20) and (220, 120). A
        // value of -40 (offset -20) moves the left corners to (-20, -20) and (-20, 120).
        if (horizontal < 0.0f) {
            float[][] points = this.corners;
            float[] topLeft = points[0];
            topLeft[0] = topLeft[0] + this.horizontalOffset;
            topLeft[1] = topLeft[1] + this.horizontalOffset;
            float[] bottomLeft = points[3];
            bottomLeft[0] = bottomLeft[0] + this.horizontalOffset;
            bottomLeft[1] = bottomLeft[1] - this.horizontalOffset;
        } else {
            float[][] points = this.corners;
            float[] topRight = points[1];
            topRight[0] = topRight[0] + this.horizontalOffset;
            topRight[1] = topRight[1] - this.horizontalOffset;
            float[] bottomRight = points[2];
            bottomRight[0] = bottomRight[0] + this.horizontalOffset;
            bottomRight[1] = bottomRight[1] + this.horizontalOffset;
        }
        float vertical = this.verticalPerspective;
        // Same idea vertically. A negative value widens the top edge and pushes it up, and a
        // positive one widens the bottom edge and pushes it down. Both axes are applied on every
        // frame.
        if (vertical < 0.0f) {
            float[][] points = this.corners;
            float[] topLeft = points[0];
            topLeft[0] = topLeft[0] + this.verticalOffset;
            topLeft[1] = topLeft[1] + this.verticalOffset;
            float[] topRight = points[1];
            topRight[0] = topRight[0] - this.verticalOffset;
            topRight[1] = topRight[1] + this.verticalOffset;
        } else {
            float[][] points = this.corners;
            float[] bottomLeft = points[3];
            bottomLeft[0] = bottomLeft[0] - this.verticalOffset;
            bottomLeft[1] = bottomLeft[1] + this.verticalOffset;
            float[] bottomRight = points[2];
            bottomRight[0] = bottomRight[0] + this.verticalOffset;
            bottomRight[1] = bottomRight[1] + this.verticalOffset;
        }
        float[] dstPoints = new float[8];
        float[][] points = this.corners;
        dstPoints[0] = points[0][0];
        dstPoints[1] = points[0][1];
        dstPoints[2] = points[1][0];
        dstPoints[3] = points[1][1];
        dstPoints[4] = points[2][0];
        dstPoints[5] = points[2][1];
        dstPoints[6] = points[3][0];
        dstPoints[7] = points[3][1];
        // length >> 1 is 4, the number of point pairs, which gives a full perspective mapping.
        this.perspectiveMatrix.setPolyToPoly(this.srcPoints, 0, dstPoints, 0, this.srcPoints.length >> 1);
        this.outputCanvas.drawBitmap(this.sourceBitmap, this.perspectiveMatrix, null);
        // Drawn under setupMatrix, set at the top of onDraw. A null setupMatrix leaves the canvas
        // at identity.
        canvas.drawBitmap(this.outputBitmap, 0.0f, 0.0f, null);
    }

    public void setMatrixSetUp(Matrix matrix) {
        this.setupMatrix = matrix;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Mode -1 tilts horizontally, mode -2 vertically
    public void setPerspective(float perspective) {
        // The offset is half the value, so each moved corner shifts by half the slider amount on
        // each axis.
        int currentMode = this.mode;
        if (currentMode == -1) {
            this.horizontalPerspective = perspective;
            this.horizontalOffset = perspective / 2.0f;
        } else if (currentMode == -2) {
            this.verticalPerspective = perspective;
            this.verticalOffset = perspective / 2.0f;
        }
        invalidate();
    }
}
