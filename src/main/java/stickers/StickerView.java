/*
 * Shows a bitmap through the canvasMatrix of its StickerData, at bitmapAlpha and optionally
 * box-blurred. When editMode, controlsVisible and viewSelected are all set, onDraw outlines the
 * mapped bitmap. It also puts the close icon on the left-top corner and the scale icon on the
 * right-bottom corner. onTouchEvent hit-tests against those same mapped corners. The close corner
 * removes the view from its parent, the scale corner scales and rotates about the centre, and a
 * touch inside the bitmap drags it.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.editor.sticker.StickerData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;

/**
 * A photo placed over the canvas: dragged with one finger, scaled and rotated with the corner
 * handle, removed with the close handle, drawn at its alpha and blur.
 */
public class StickerView extends View {

    /** Told when the sticker is removed, so its editor drops it as the current sticker. */
    public interface StickerSelectionListener {
        void clearSelection();
    }

    /**
     * Its canvasMatrix places the bitmap on screen, and every gesture changes it in place.
     */
    public StickerData editorState = new StickerData();
    public Bitmap stickerBitmap;
    /**
     * Drawn instead of stickerBitmap while the blur radius is positive; null means no blur.
     */
    public Bitmap blurredBitmap;
    public Bitmap closeIcon;
    public Bitmap scaleIcon;
    public boolean editMode;
    public boolean controlsVisible;
    /**
     * When false, the view declines all touches so they pass to the views below.
     */
    public boolean touchEnabled = true;
    public boolean viewSelected;
    public int bitmapAlpha = 255;
    public int sizeBlur;
    public StickerSelectionListener selectionListener;
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;
    // 0 none, 1 move, 2 scale and rotate with the handle
    public int touchMode;

    public StickerView(Context context, Bitmap bitmap, Bitmap closeIcon, Bitmap scaleIcon) {
        super(context);
        this.stickerBitmap = bitmap;
        this.closeIcon = closeIcon;
        this.scaleIcon = scaleIcon;
        editorState.canvasMatrix = new MyMatrix();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
    }

    public StickerData getStickerData() {
        return editorState;
    }

    public Bitmap getSavedStickerBitmap() {
        return stickerBitmap;
    }

    public void setBitmapSticker(Bitmap bitmap) {
        stickerBitmap = bitmap;
        // Rebuilds the blurred copy from the new bitmap at the current radius.
        setSizeBlur(sizeBlur);
    }

    public void setMatix(Matrix matrix) {
        editorState.canvasMatrix.set(matrix);
        invalidate();
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public void setBitmapAlpha(int alpha) {
        bitmapAlpha = alpha;
        invalidate();
    }

    public void setViewSelected(boolean selected) {
        viewSelected = selected;
        invalidate();
    }

    public void setStickerViewEditModeListener(StickerSelectionListener listener) {
        selectionListener = listener;
    }

    /** Blurs the shown photo by the given radius (0 shows it sharp). */
    public void setSizeBlur(int radius) {
        sizeBlur = radius;
        blurredBitmap = null;
        if (radius > 0) {
            // Copies the bitmap into an ARGB_8888 bitmap of the same size, so its pixels can be
            // read and written as ints.
            blurredBitmap = Bitmap.createBitmap(stickerBitmap.getWidth(), stickerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            new Canvas(blurredBitmap).drawBitmap(stickerBitmap, 0, 0, paint);
            int w = blurredBitmap.getWidth();
            int h = blurredBitmap.getHeight();
            int[] pixels = new int[w * h];
            int[] turned = new int[w * h];
            blurredBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Runs the same horizontal pass twice. The first blurs rows and writes them as columns
            // into turned. The second blurs those, which are the original columns, and writes them
            // back in row order, so the result is a box blur in both directions.
            blurRowsTransposed(pixels, turned, w, h, radius);
            blurRowsTransposed(turned, pixels, h, w, radius);
            blurredBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        invalidate();
    }

    /** Averages each pixel with its row neighbours within the radius, colours weighted by alpha, writing the rows out as columns. */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int start = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Seeds the window for x = 0 with pixels 0 to r, clipped to the row.
            for (int k = 0; k <= Math.min(r, w - 1); k++) {
                int p = in[start + k];
                int pa = Color.alpha(p);
                a += pa; red += Color.red(p) * pa; g += Color.green(p) * pa; b += Color.blue(p) * pa;
            }
            for (int x = 0; x < w; x++) {
                // Window size after clipping at the edges: with r 2 and w 10, x 0 covers pixels 0
                // to 2 (n 3) and x 5 covers 3 to 7 (n 5).
                int n = Math.min(w - 1, x + r) - Math.max(0, x - r) + 1;
                // Alpha is the plain mean and the colours are the alpha-weighted mean, so
                // transparent pixels add no dark fringe. A window with no alpha gives a
                // transparent pixel, and writing to x * h + y transposes.
                out[x * h + y] = a == 0 ? 0 : Color.argb(a / n, red / a, g / a, b / a);
                // Slides the window: the pixel entering on the right is added for the next x, and
                // the one leaving on the left is removed.
                if (x + r + 1 < w) {
                    int p = in[start + x + r + 1];
                    int pa = Color.alpha(p);
                    a += pa; red += Color.red(p) * pa; g += Color.green(p) * pa; b += Color.blue(p) * pa;
                }
                if (x - r >= 0) {
                    int p = in[start + x - r];
                    int pa = Color.alpha(p);
                    a -= pa; red -= Color.red(p) * pa; g -= Color.green(p) * pa; b -= Color.blue(p) * pa;
                }
            }
        }
    }

    /** The corners of the photo on screen: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCorners() {
        float w = stickerBitmap.getWidth();
        float h = stickerBitmap.getHeight();
        // Bitmap corners in its own pixels, in the order returned.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        editorState.canvasMatrix.mapPoints(points);
        return points;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bitmapPaint.setAlpha(bitmapAlpha);
        canvas.drawBitmap(blurredBitmap != null ? blurredBitmap : stickerBitmap, editorState.canvasMatrix, bitmapPaint);
        if (editMode && controlsVisible && viewSelected) {
            float[] c = getCorners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            if (closeIcon != null) {
                canvas.drawBitmap(closeIcon, c[0] - closeIcon.getWidth() / 2f, c[1] - closeIcon.getHeight() / 2f, null);
            }
            if (scaleIcon != null) {
                canvas.drawBitmap(scaleIcon, c[4] - scaleIcon.getWidth() / 2f, c[5] - scaleIcon.getHeight() / 2f, null);
            }
        }
    }

    private boolean nearCorner(float[] c, int index, Bitmap icon, float x, float y) {
        // The hit area is a square whose half-side is the icon's larger side, or 40 px when there
        // is no icon.
        float r = icon == null ? 40f : Math.max(icon.getWidth(), icon.getHeight());
        return Math.abs(x - c[index]) < r && Math.abs(y - c[index + 1]) < r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Corners come from the matrix before this event changes it. They serve both the hit tests
        // and the centre used for scaling.
        float[] c = getCorners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The close corner is tested first, and only on a selected sticker.
                if (viewSelected && nearCorner(c, 0, closeIcon, x, y)) {
                    ((android.view.ViewGroup) getParent()).removeView(this);
                    if (selectionListener != null) {
                        selectionListener.clearSelection();
                    }
                    return true;
                }
                if (viewSelected && nearCorner(c, 4, scaleIcon, x, y)) {
                    touchMode = 2;
                } else {
                    Matrix inverse = new Matrix();
                    editorState.canvasMatrix.invert(inverse);
                    float[] p = {x, y};
                    inverse.mapPoints(p);
                    // The touch is mapped back into bitmap pixels, so a rotated or scaled sticker
                    // is hit only inside its own outline.
                    if (!new RectF(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()).contains(p[0], p[1])) {
                        setViewSelected(false);
                        // Returning false on ACTION_DOWN drops the rest of this gesture for this
                        // view.
                        return false;
                    }
                    touchMode = 1;
                }
                setViewSelected(true);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    editorState.canvasMatrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == 2) {
                    // Scale and turn about the centre so the handle follows the finger.
                    float cx = (c[0] + c[4]) / 2f;
                    float cy = (c[1] + c[5]) / 2f;
                    // Example: if the finger moves from (100, 0) to (0, 200) relative to the
                    // centre, the scale is 2 and the rotation is 90 degrees.
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // A finger that was exactly at the centre gives no distance to scale from, so
                    // that step is skipped.
                    if (before > 0) {
                        editorState.canvasMatrix.postScale(after / before, after / before, cx, cy);
                    }
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    editorState.canvasMatrix.postRotate(angle, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending or cancelling the gesture stops later moves from changing the matrix
                // until the next ACTION_DOWN.
                touchMode = 0;
                return true;
        }
        return true;
    }
}
