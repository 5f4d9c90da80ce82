/*
 * Renders the source bitmap inside a frame whose look depends on mode, using two off-screen layers
 * the size of the source. In mode -1, onDraw fills the view with the outer color, draws an
 * optional rounded border into outerBitmap under outerMatrix, and clips the source to a rounded
 * rectangle in innerBitmap. In mode -2 it blends a square border layer, at the chosen alpha, with
 * the source in innerBitmap. In both modes innerBitmap is drawn last under innerMatrix, which
 * setOutter scales exactly like outerMatrix so the two layers grow together. Setters store a value
 * and invalidate, and getBitmapFinal replays onDraw into a fresh bitmap.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class BitmapMaskView extends View {
    public Matrix innerMatrix;
    public Bitmap innerBitmap;
    public Canvas innerCanvas;
    public Rect bounds;
    public RectF innerRect;
    public float cornerRadius = 0;
    /**
     * -1 draws the rounded clip and -2 the alpha-blended square frame; any other value makes
     * onDraw draw nothing.
     */
    public int mode;
    public float strokeWidth = 0;
    public Matrix outerMatrix;
    public RectF outerRect;
    public Bitmap outerBitmap;
    public Canvas outerCanvas;
    public Paint maskPaint;
    public Paint fillPaint;
    public Paint strokePaint;
    public PorterDuffXfermode srcInXfermode;
    public PorterDuffXfermode dstAtopXfermode;
    public int innerColor;
    public int outerColor;
    public int alpha;
    public Bitmap sourceBitmap;
    public Matrix rootMatrix;

    public BitmapMaskView(FragmentActivity fragmentActivity, Bitmap bitmap) {
        super(fragmentActivity);
        outerColor = Color.CYAN;
        // -1 is opaque white as an ARGB int; this color is used for the border stroke.
        innerColor = -1;
        alpha = 255;
        mode = -1;
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        sourceBitmap = bitmap;
        rootMatrix = new Matrix();
        innerMatrix = new Matrix();
        outerMatrix = new Matrix();
        // The bounds and both rectangles start at the full bitmap size, and both layers copy the
        // source's size and config so they line up at 0,0.
        bounds = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        outerRect = new RectF(0.0F, 0.0F, (float) sourceBitmap.getWidth(), (float) sourceBitmap.getHeight());
        innerRect = new RectF(0.0F, 0.0F, (float) sourceBitmap.getWidth(), (float) sourceBitmap.getHeight());
        outerBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        outerCanvas = new Canvas(outerBitmap);
        innerBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        innerCanvas = new Canvas(innerBitmap);
        initFillPaints();
        initStrokePaint();
    }

    public final void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(innerColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public final void initFillPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(outerColor);
        fillPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.GRAY);
        maskPaint.setAntiAlias(true);
    }

    public Bitmap getBitmapFinal() {
        Bitmap result = Bitmap.createBitmap(innerBitmap.getWidth(), innerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // With a null root matrix the draw starts at the bitmap origin instead of using the
        // on-screen transform; it stays null afterwards until setMatrixRoot is called again.
        rootMatrix = null;
        draw(canvas);
        return result;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case -1:
                // Rebuilding the paints each frame picks up setter changes. It also drops the
                // SRC_IN xfermode left on maskPaint by the previous frame, which the rounded
                // rectangle below must be drawn without.
                initStrokePaint();
                initFillPaints();
                canvas.setMatrix(rootMatrix);
                canvas.drawRect(bounds, fillPaint);
                // The border layer is cleared and redrawn every frame, and a zero stroke width
                // leaves it empty.
                outerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                outerCanvas.setMatrix(outerMatrix);
                if (strokeWidth != 0) {
                    outerCanvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, strokePaint);
                }
                canvas.drawBitmap(outerBitmap, 0, 0, null);


                innerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // The gray rounded rectangle goes in first as the mask; once SRC_IN is set, the
                // source keeps pixels only where that rectangle has coverage, so the rounded
                // corners stay transparent.
                innerCanvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, maskPaint);
                maskPaint.setXfermode(srcInXfermode);
                innerCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
                break;
            case -2:
                initStrokePaint();
                initFillPaints();
                canvas.setMatrix(rootMatrix);
                canvas.drawRect(bounds, fillPaint);
                outerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // The square frame ignores outerMatrix and is drawn in the layer's own
                // coordinates.
                outerCanvas.setMatrix(null);
                if (strokeWidth != 0) {
                    outerCanvas.drawRect(outerRect, strokePaint);
                }
                innerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint();
                paint.setAlpha(alpha);
                // The border goes in first at the chosen alpha. DST_ATOP then limits the result to
                // the source's area, with the border shown over the source inside it.
                innerCanvas.drawBitmap(outerBitmap, 0, 0, paint);
                paint.setXfermode(dstAtopXfermode);
                paint.setAlpha(255);
                innerCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
                break;
            default:
                // Unknown modes return here, so innerBitmap is not drawn either.
                return;
        }

        canvas.drawBitmap(innerBitmap, innerMatrix, null);
    }

    public void setColorInner(int i) {
        innerColor = i;
        invalidate();
    }

    public void setColorOutter(int i) {
        this.outerColor = i;
        invalidate();
    }

    public void setInner(int maxStroke) {
        // The slider value becomes the border width through mapOntoRange, and the paint picks it
        // up on the next draw.
        this.strokeWidth = android.support.v4.media.ArithmeticHelpers.mapOntoRange(maxStroke, 200.0F, 100.0F, 0.0F);
        invalidate();
    }

    public void setMatrixRoot(Matrix matrix) {
        // There is no invalidate here, so the matrix takes effect on the next draw.
        rootMatrix = matrix;
    }

    public void setMode(int i) {
        this.mode = i;
        invalidate();
    }

    public void setOutter(int maxScale) {

        outerMatrix.reset();
        // The horizontal scale comes from mapOntoRange, and the vertical scale is chosen so both
        // sides grow by the same number of pixels. For a 200x100 source and scaleMask 1.1,
        // outWidth is 220, the 20 extra pixels give outY = 20/100 + 1 = 1.2, and the height
        // becomes 120. Both scales pivot on the bitmap center.
        float scaleMask = android.support.v4.media.ArithmeticHelpers.mapOntoRange(maxScale, -0.3F, 100.0F, 1.0F);
        float outWidth = (scaleMask * sourceBitmap.getWidth());
        float outHeight = (outWidth - sourceBitmap.getWidth());
        float outY = (outHeight / sourceBitmap.getHeight()) + 1;
        outerMatrix.postScale(scaleMask, outY, (sourceBitmap.getWidth() / 2f), (sourceBitmap.getHeight() / 2f));

        innerMatrix.reset();
        // innerMatrix gets the same scale so the clipped image stays aligned with the border
        // layer.
        innerMatrix.postScale(scaleMask, outY, (sourceBitmap.getWidth() / 2f), (sourceBitmap.getHeight() / 2f));

        invalidate();
    }

    public void setRadius(int radius) {
        // The meaning of the value depends on the current mode, so setMode must run first. Mode -1
        // turns it into a corner radius using half the bitmap width, mode -2 turns it into the
        // border layer's alpha, and other modes only invalidate.
        if (mode == -1) {
            float radiusAux = (sourceBitmap.getWidth() / 2f) - 0;
            cornerRadius = (int) android.support.v4.media.ArithmeticHelpers.mapOntoRange(radiusAux, radius, 100.0F, 0.0F);
        } else if (mode == -2) {
            alpha = (int) android.support.v4.media.ArithmeticHelpers.mapOntoRange(radius, 255.0F, 100.0F, 0.0F);
        }
        invalidate();
    }
}
