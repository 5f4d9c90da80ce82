/*
 * Draws a source bitmap, then a blurred bitmap over it, then a "trail" bitmap on which the
 * source's tiles are redrawn shifted and rotated. setSize cuts tileSource into a grid of tiles.
 * setSize, setDirection and setTranslate each call a(), which starts a fresh TileTask. That task
 * copies source into trail on the UI thread, paints every tile onto the copy in the background,
 * then invalidates. onDraw blurs blurred in place while needBlur is set, with RenderScript or, if
 * that throws, a software stack blur; the two alpha setters only change paint alpha and redraw.
 */
package app.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

import y3.BlurParams;

public final class BlurView2 extends View {
    /**
     * Grid size set by setSize; TileTask walks rows times columns tiles in the same row-major
     * order that tiles was filled, so the two must stay in step.
     */
    public int columns = 0;
    public Context context;
    /**
     * Set by either alpha setter, which makes onDraw always draw trail through fadePaint; each
     * setter that restarts tiling clears it.
     */
    public boolean fading = false;
    public int rows = 0;
    public Bitmap source;
    public int tileHeight = 0;
    public int tileWidth = 0;
    /**
     * Top-left of each tile drawn by the latest TileTask, before rotation; cleared at the start of
     * every run.
     */
    public ArrayList<PointF> points;
    public ArrayList<Bitmap> tiles;
    public Bitmap blurred;
    public Paint blurredPaint;
    public Paint maskPaint;
    public Paint fadePaint;
    public Bitmap tileSource;
    public Canvas canvas;
    public Bitmap trail;
    /**
     * onDraw blurs blurred only while this is true and then clears it, so the blur runs once
     * instead of on every frame.
     */
    public boolean needBlur = true;
    /**
     * Applied to the whole canvas in onDraw and replaced by setupMatrix.
     */
    public Matrix matrix = new Matrix();
    /**
     * Rotation in degrees; each tile is turned by its negative about its own grid corner.
     */
    public int direction = 0;
    public BlurParams params = new BlurParams();
    public Paint filterPaint = new Paint();
    public int translate = 0;
    public TileTask task = null;
    public static final int ZERO = 0;
    /**
     * Where blurred is drawn; each TileTask also reads offsetX and offsetY at construction as the
     * top-left of its tile grid.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Shared scratch matrix, reset for every tile drawn by TileTask.
     */
    public Matrix tileMatrix = new Matrix();

    public BlurView2(FragmentActivity activity) {
        super(activity);
        context = activity;
        points = new ArrayList<>();
        // Flag 1 is ANTI_ALIAS_FLAG; alpha stays full until setTransparentBlurCroppedBitmap lowers
        // it.
        blurredPaint = new Paint(1);
        blurredPaint.setAlpha(255);
        maskPaint = new Paint(1);
        fadePaint = new Paint();
        fadePaint.setAlpha(255);

        PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(clearMode);

        PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        maskPaint.setXfermode(srcInMode);
        setWillNotDraw(false);

        // Layer type 1 is LAYER_TYPE_SOFTWARE, so this view is rendered in software.
        setLayerType(1, null);
        Path path = new Path();
    }

    /**
     * Restarts tiling: a running task is asked to cancel and stops at its next row check, and a
     * new TileTask is always created because an AsyncTask can be executed only once.
     */
    public final void a() {
        if (task != null) {
            task.cancel(true);
            task = new TileTask();
            task.execute(new Integer[0]);
        } else {
            task = new TileTask();
            task.execute(new Integer[0]);
        }
    }

    /**
     * Order matters: source first, blurred over it at its offset, then trail on top, all through
     * matrix.
     */
    public final void onDraw(Canvas canvas) {
        canvas.setMatrix(matrix);
        if (source != null && !source.isRecycled()) {
            canvas.drawBitmap(source, 0.0f, 0.0f, null);
        }
        if (needBlur) {
            params.x = this.offsetX;
            params.y = this.offsetY;
            params.radius = 25;
            // Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG.
            filterPaint.setFlags(3);
            params.getClass();
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ZERO, PorterDuff.Mode.SRC_ATOP);
            filterPaint.setColorFilter(colorFilter);
            try {
                Context context2 = context;
                Bitmap bitmap = blurred;
                // blurBitmap writes into the same bitmap it is given; a RenderScript failure
                // raises RSRuntimeException and falls through to the software path below.
                blurBitmap(params.radius, context2, bitmap);
                blurred = bitmap;
            } catch (RSRuntimeException e) {
                // Software stack blur when RenderScript is not available
                Bitmap bitmap2 = blurred;
                int radius = params.radius;
                // A radius below 1 clears blurred, so no blurred layer is drawn.
                if (radius < 1) {
                    blurred = null;
                } else {
                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();
                    int pixelCount = width * height;
                    int[] pixels = new int[pixelCount];
                    bitmap2.getPixels(pixels, 0, width, 0, 0, width, height);
                    int lastX = width - 1;
                    int lastY = height - 1;
                    // The window spans radius pixels on each side plus the center; radius 25 gives
                    // 51.
                    int div = (radius + radius) + 1;
                    int[] reds = new int[pixelCount];
                    int[] greens = new int[pixelCount];
                    int[] blues = new int[pixelCount];
                    int[] limits = new int[Math.max(width, height)];
                    int halfDiv = (div + 1) >> 1;
                    // divSum is (radius + 1) squared, the total of the triangular weights; for
                    // radius 2 the weights 1, 2, 3, 2, 1 add up to 9.
                    int divSum = halfDiv * halfDiv;
                    // Lookup table that turns a weighted channel sum, at most 255 * divSum, into
                    // its average; radius 25 gives divSum 676 and 173056 entries.
                    int[] divTable = new int[divSum * 256];
                    for (int k = 0; k < divSum * 256; k++) {
                        divTable[k] = k / divSum;
                    }
                    // Ring buffer holding one RGB triple for each pixel in the current window.
                    int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
                    int weightBase = radius + 1;
                    int index = 0;
                    int rowStart = 0;
                    // Horizontal pass: blurs each row into reds, greens and blues, leaving pixels
                    // untouched until the vertical pass.
                    for (int y = 0; y < height; y++) {
                        int redSum = 0;
                        int greenSum = 0;
                        int blueSum = 0;
                        int redOut = 0;
                        int greenOut = 0;
                        int blueOut = 0;
                        int redIn = 0;
                        int greenIn = 0;
                        int blueIn = 0;
                        // Seeds the window for x = 0, clamping indices left of the row to its
                        // first pixel and right of it to lastX; entries at k <= 0 go into the
                        // outgoing sums, k > 0 into the incoming sums.
                        for (int k = -radius; k <= radius; k++) {
                            int pixel = pixels[index + Math.min(lastX, Math.max(k, 0))];
                            int[] entry = stack[k + radius];
                            // Masks pull out red, green and blue; alpha is not blurred.
                            entry[0] = (pixel & 16711680) >> 16;
                            entry[1] = (pixel & 65280) >> 8;
                            entry[2] = pixel & 255;
                            int weight = weightBase - Math.abs(k);
                            redSum += entry[0] * weight;
                            greenSum += entry[1] * weight;
                            blueSum += entry[2] * weight;
                            if (k > 0) {
                                redIn += entry[0];
                                greenIn += entry[1];
                                blueIn += entry[2];
                            } else {
                                redOut += entry[0];
                                greenOut += entry[1];
                                blueOut += entry[2];
                            }
                        }
                        // stackPointer marks the window center inside the ring buffer.
                        int stackPointer = radius;
                        for (int x = 0; x < width; x++) {
                            reds[index] = divTable[redSum];
                            greens[index] = divTable[greenSum];
                            blues[index] = divTable[blueSum];
                            // Slides the window one pixel: drop the left half's sum, overwrite the
                            // oldest entry with the pixel radius + 1 to the right, add the right
                            // half, then move the new center from the incoming to the outgoing
                            // sums, so each step costs the same for any radius.
                            redSum -= redOut;
                            greenSum -= greenOut;
                            blueSum -= blueOut;
                            int[] entry = stack[((stackPointer - radius) + div) % div];
                            redOut -= entry[0];
                            greenOut -= entry[1];
                            blueOut -= entry[2];
                            // Right-edge clamped indices are identical for every row, so they are
                            // computed on the first row only.
                            if (y == 0) {
                                limits[x] = Math.min(x + radius + 1, lastX);
                            }
                            int pixel = pixels[rowStart + limits[x]];
                            entry[0] = (pixel & 16711680) >> 16;
                            entry[1] = (pixel & 65280) >> 8;
                            entry[2] = pixel & 255;
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                            redSum += redIn;
                            greenSum += greenIn;
                            blueSum += blueIn;
                            stackPointer = (stackPointer + 1) % div;
                            entry = stack[stackPointer % div];
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                            redIn -= entry[0];
                            greenIn -= entry[1];
                            blueIn -= entry[2];
                            index++;
                        }
                        rowStart += width;
                    }
                    // Vertical pass: blurs each column of the intermediate arrays and writes the
                    // final pixels.
                    for (int x = 0; x < width; x++) {
                        int k = -radius;
                        int offset = k * width;
                        int redSum = 0;
                        int greenSum = 0;
                        int blueSum = 0;
                        int redOut = 0;
                        int greenOut = 0;
                        int blueOut = 0;
                        int redIn = 0;
                        int greenIn = 0;
                        int blueIn = 0;
                        for (; k <= radius; k++) {
                            // Rows above the top clamp to row 0; offset stops advancing at lastY,
                            // clamping the bottom.
                            int pos = Math.max(0, offset) + x;
                            int[] entry = stack[k + radius];
                            entry[0] = reds[pos];
                            entry[1] = greens[pos];
                            entry[2] = blues[pos];
                            int weight = weightBase - Math.abs(k);
                            redSum += reds[pos] * weight;
                            greenSum += greens[pos] * weight;
                            blueSum += blues[pos] * weight;
                            if (k > 0) {
                                redIn += entry[0];
                                greenIn += entry[1];
                                blueIn += entry[2];
                            } else {
                                redOut += entry[0];
                                greenOut += entry[1];
                                blueOut += entry[2];
                            }
                            if (k < lastY) {
                                offset += width;
                            }
                        }
                        int stackPointer = radius;
                        int pos = x;
                        for (int y = 0; y < height; y++) {
                            // The top-byte mask keeps each pixel's original alpha, and the three
                            // averaged channels are packed below it.
                            pixels[pos] = (pixels[pos] & -16777216) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                            redSum -= redOut;
                            greenSum -= greenOut;
                            blueSum -= blueOut;
                            int[] entry = stack[((stackPointer - radius) + div) % div];
                            redOut -= entry[0];
                            greenOut -= entry[1];
                            blueOut -= entry[2];
                            if (x == 0) {
                                // limits now holds row start offsets, computed on the first column
                                // and reused for the rest.
                                limits[y] = Math.min(y + weightBase, lastY) * width;
                            }
                            int sourcePos = limits[y] + x;
                            entry[0] = reds[sourcePos];
                            entry[1] = greens[sourcePos];
                            entry[2] = blues[sourcePos];
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                            redSum += redIn;
                            greenSum += greenIn;
                            blueSum += blueIn;
                            stackPointer = (stackPointer + 1) % div;
                            entry = stack[stackPointer];
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                            redIn -= entry[0];
                            greenIn -= entry[1];
                            blueIn -= entry[2];
                            pos += width;
                        }
                    }
                    // The result goes back into the same bitmap, as in the RenderScript path.
                    bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
                    blurred = bitmap2;
                }
            }
            needBlur = false;
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, (float) offsetX, (float) offsetY, blurredPaint);
        }
        // trail is drawn with fadePaint's alpha while fading, otherwise only when tiles is
        // non-empty.
        if (fading) {
            canvas.drawBitmap(trail, 0.0f, 0.0f, fadePaint);
        } else if (tiles.size() != 0) {
            canvas.drawBitmap(trail, 0.0f, 0.0f, (Paint) null);
        }
    }

    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    /**
     * Claims every touch event without acting on it.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * setDirection, setSize and setTranslate each store their input, turn fading off and
     * regenerate trail through a().
     */
    public void setDirection(int i) {
        direction = i;
        fading = false;
        a();
    }

    public void setFade(float f) {
        if (fadePaint == null) {
            fadePaint = new Paint();
        }
        fading = true;
        // Percent to alpha: 100 gives 255, 50 gives 127 after truncation.
        fadePaint.setAlpha((int) ((255.0f * f) / 100.0f));
        invalidate();
    }

    public void setSize(int i) {
        fading = false;
        if (tiles == null) {
            tiles = new ArrayList<>();
        } else {
            tiles.clear();
        }
        // Target tile edge in pixels: a density scale (densityDpi / 160) times a size factor. At
        // 480 dpi and i = 10, f = 3 * 4.65 = 13.95, so a 1080-pixel-wide source gets 77 columns of
        // 14 pixels and its last 2 pixels are left out.
        float f = context.getResources().getDisplayMetrics().densityDpi / 160.0f * ((((float) i) * 0.115f) + 3.5f);
        // If tileSource is smaller than the divisor in either dimension, a single row or column
        // spans it.
        int width = Math.max(1, (int) (tileSource.getWidth() / f));
        columns = width;
        int height = Math.max(1, (int) (tileSource.getHeight() / f));
        rows = height;
        tileHeight = tileSource.getHeight() / height;
        tileWidth = tileSource.getWidth() / columns;
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(tileSource, tileSource.getWidth(), tileSource.getHeight(), false);
        int i2 = 0;
        // Tiles are cut row by row, the same order TileTask consumes them through tileIndex.
        for (int i3 = 0; i3 < rows; i3++) {
            int i4 = 0;
            for (int i5 = 0; i5 < columns; i5++) {
                tiles.add(Bitmap.createBitmap(createScaledBitmap, i4, i2, tileWidth, tileHeight));
                i4 += tileWidth;
            }
            i2 += tileHeight;
        }
        a();
    }

    public void setTranslate(int i) {
        translate = i;
        fading = false;
        a();
    }

    /**
     * Fades the blurred layer by scaling the percent f to 0-255; it also sets fading, so trail is
     * then drawn through fadePaint.
     */
    public void setTransparentBlurCroppedBitmap(float f) {
        if (blurredPaint == null) {
            blurredPaint = new Paint();
        }
        fading = true;
        blurredPaint.setAlpha((int) ((255.0f * f) / 100.0f));
        invalidate();
    }

    public void setupMatrix(Matrix matrix2) {
        matrix = matrix2;
        invalidate();
    }

    /**
     * Blurs bitmap in place with the RenderScript blur intrinsic, which accepts radii in (0, 25].
     * The output allocation shares the input's type and is copied back into bitmap. Every
     * RenderScript object created is destroyed in finally even when a step throws, and an
     * RSRuntimeException still reaches the caller.
     */
    @TargetApi(18)
    public static void blurBitmap(int radius, Context context, Bitmap bitmap) {
        RenderScript rs = null;
        Allocation candidateAllocation = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        Allocation allocation = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            // Usage 1 is USAGE_SCRIPT.
            candidateAllocation = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            allocation = Allocation.createTyped(rs, candidateAllocation.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            scriptIntrinsicBlur.setInput(candidateAllocation);
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(allocation);
            allocation.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (candidateAllocation != null) {
                candidateAllocation.destroy();
            }
            if (allocation != null) {
                allocation.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
    }

    /**
     * onPreExecute gives the run a fresh mutable copy of source, doInBackground draws every tile
     * onto it, and onPostExecute invalidates. Grid size, tiles, direction and translate are read
     * from the view as they stand during the run.
     */
    public final class TileTask extends AsyncTask {
        /**
         * Grid origin captured when the task is constructed, so later offset changes only affect
         * the next task.
         */
        public int startX = BlurView2.this.offsetX;
        public int startY = BlurView2.this.offsetY;
        /**
         * Index into tiles, advanced once per drawn tile.
         */
        public int tileIndex = 0;
        public int rowY = 0;
        public int colX = 0;
        private Canvas tileCanvas;

        public final Object doInBackground(Object[] objArr) {
            Integer[] integerArr = (Integer[]) objArr;
            // execute() runs tasks one at a time, so no earlier task is still adding points here.
            BlurView2.this.points.clear();
            int i = 0;
            while (true) {
                BlurView2 outer = BlurView2.this;
                if (i >= outer.rows) {
                    return null;
                }
                rowY = startY + (BlurView2.this.tileHeight * i);
                // Cancellation is checked only before each row, so a row already under way is
                // finished.
                if (isCancelled()) {
                    return null;
                }
                for (int i3 = 0; i3 < BlurView2.this.columns; i3++) {
                    colX = (BlurView2.this.tileWidth * i3) + startX;

                    // Horizontal jitter grows with the column: a random integer between (translate
                    // / 10)^(4 * col / columns) and (translate / 10)^(5 * col / columns), both
                    // truncated. With translate 20, 20 columns and column 10, that is 4 or 5.
                    float minJitter = (float) Math.pow(BlurView2.this.translate / 10.0f, ((float) i3) / (BlurView2.this.columns / 4.0f));
                    float maxJitter = (float) Math.pow(BlurView2.this.translate / 10.0f, ((float) i3) / (BlurView2.this.columns / 5.0f));
                    int minInt = (int) minJitter;
                    int jitterOffset = new Random().nextInt((int) maxJitter - minInt + 1) + minInt;

                    float finalX = colX + jitterOffset;
                    // Vertical shift grows with the row as translate^(row * 1.2 / rows); translate
                    // 20, 12 rows and row 6 give about 6.03.
                    float finalY = rowY + (float) Math.pow(BlurView2.this.translate, i / (BlurView2.this.rows / 1.2f));

                    // First row and column stay in place; the next few columns get a small diagonal shift instead
                    if (i3 != 0 && i != 0) {
                        // With 24 columns this covers columns 1 to 3, overwriting the jittered
                        // position computed above.
                        if (i3 < BlurView2.this.columns / 6) {
                            finalY = rowY + i3;
                            finalX = colX + i3;
                        }
                    } else {
                        finalX = colX;
                        finalY = rowY;
                    }

                    BlurView2.this.tileMatrix.reset();
                    BlurView2.this.tileMatrix.postTranslate(finalX, finalY);
                    BlurView2.this.points.add(new PointF(finalX, finalY));

                    float[] transformedPoint = {finalX, finalY};
                    // Rotates by -direction degrees about the tile's unshifted grid corner,
                    // applied after the translation.
                    BlurView2.this.tileMatrix.postRotate((float) (-BlurView2.this.direction), (float) colX, (float) rowY);

                    BlurView2.this.tileMatrix.mapPoints(transformedPoint);

                    // Each tile is drawn straight into trail from the background thread.
                    tileCanvas.drawBitmap(BlurView2.this.tiles.get(tileIndex), BlurView2.this.tileMatrix, null);

                    tileIndex++;
                }
                i++;
            }
        }

        public final void onPostExecute(Object obj) {
            Void result = (Void) obj;
            invalidate();
        }

        public final void onPreExecute() {
            // A new mutable ARGB_8888 copy each run, so tiles land on the plain source image
            // rather than on the previous run's tiles.
            trail = source.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(trail);
            tileCanvas = canvas;
            super.onPreExecute();
        }
    }
}
