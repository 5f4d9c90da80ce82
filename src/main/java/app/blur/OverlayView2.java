/*
 * Shows a base bitmap with an optional overlay blended over it at an adjustable alpha. Each onDraw
 * paints baseBitmap into the offscreen bgBitmap, then draws overlayBitmap on it through
 * overlayMatrix with paint's alpha, and finally puts bgBitmap on screen through baseMatrix.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Paint;
import android.view.View;

public final class OverlayView2 extends View {
    public Paint paint;
    /**
     * Truncated to int in onDraw and used as the paint alpha, 0 to 255. setAlphaBitmap does not
     * redraw, so a new value shows on the next draw.
     */
    public float alpha;
    public Bitmap bgBitmap;
    public Canvas bgCanvas;
    public Bitmap overlayBitmap;
    public Matrix overlayMatrix;
    /** The overlay bitmap's own bounds, mapped onto the base bitmap by overlayMatrix. */
    public Rect bounds;
    public Bitmap getBgBitmap()
    {
        return this.bgBitmap;
    }

    public Matrix getOverlayMatrix() {
        return overlayMatrix;
    }

    public Bitmap baseBitmap;
    public Matrix baseMatrix;
    public OverlayView2(Context context, Matrix m, Bitmap bitmap) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.baseMatrix = m;
        this.baseBitmap = bitmap;
        // bgBitmap matches baseBitmap's size and config, since the base is drawn on it at 0,0.
        this.bgBitmap = Bitmap.createBitmap(bitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.bgCanvas = new Canvas(this.bgBitmap);
    }
    public void setOverlayBitmap(Bitmap bitmap2) {
        this.overlayBitmap = bitmap2;
        this.bounds = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setAlpha((int) this.alpha);
        this.bgCanvas.drawBitmap(this.baseBitmap, 0f, 0f, null);
        Bitmap overlay = this.overlayBitmap;
        if (overlay != null) {
            bgCanvas.drawBitmap(overlay, overlayMatrix,paint);
        }
        canvas.drawBitmap(this.bgBitmap, this.baseMatrix, null);
    }


    public void setAlphaBitmap(float f) {
        this.alpha = f;
    }
}
