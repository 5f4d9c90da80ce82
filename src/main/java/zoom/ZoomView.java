/*
 * Draws a bitmap through matrixRoot, which setMatrixRoot stores by reference and getCanvasMatrix
 * hands out as the same object. Whoever changes that Matrix moves or scales the photo on the next
 * redraw. setCanableTouch turns touch handling off.
 */
package zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a photo through a matrix it may share with a layer above it, so pan and zoom made there
 * move the photo too.
 */
public class ZoomView extends View {
    public Bitmap bitmap;
    public Matrix matrixRoot = new Matrix();
    public boolean canTouch = true;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ZoomView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void setMatrixRoot(Matrix matrix) {
        matrixRoot = matrix;
        invalidate();
    }

    public Matrix getCanvasMatrix() {
        return matrixRoot;
    }

    public void setBitmapOrigin(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getSrcBitmap() {
        return bitmap;
    }

    public void setCanableTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When canTouch is false, the event is reported as unhandled.
        return canTouch && super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the matrix positions and scales the bitmap; the view's own size plays no part.
        canvas.drawBitmap(bitmap, matrixRoot, paint);
    }
}
