/*
 * Draws a source bitmap through one effect chosen by mode, with strength translateValue, placed by
 * setUpMatrix. render builds a new ARGB bitmap of the source's size on each call and never changes
 * the source. getResultBitmap keeps that result in effectBitmap; setMode and setTranslateValues
 * clear it so the next draw renders again. setSetUpMatrix only redraws, and getPreview always
 * renders afresh without caching. Modes with no case, such as 7 and 8, copy the source unchanged.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows a bitmap with one of the overlay (glitch) effects drawn over it. Modes: 0 RGB, 1 RB, 2 GB,
 * 3 RG, 4 Negative, 5 Swirl, 6 Pixel, 9 Emboss, 10 Sepia, 11 Bulge, 12 Cross, 13 glitch, 14 neon,
 * 15 droste, 16 scanline, 17 redpaper, 18 colortint, 19 TVVHS. The translate value is the amount
 * slider: the channel offset, swirl angle, pixel size, line spacing and so on.
 */
public class EffectView extends View {
    public final Bitmap source;
    public int mode;
    public int translateValue;
    /**
     * Maps the rendered bitmap onto the view; it plays no part in rendering itself.
     */
    public Matrix setUpMatrix = new Matrix();
    /**
     * Null until the first draw or getResultBitmap call after a mode or amount change.
     */
    public Bitmap effectBitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EffectView(Context context, Bitmap source) {
        super(context);
        this.source = source;
    }

    public void setMode(int mode) {
        this.mode = mode;
        effectBitmap = null;
        invalidate();
    }

    public void setTranslateValues(int value) {
        this.translateValue = value;
        effectBitmap = null;
        invalidate();
    }

    public void setSetUpMatrix(Matrix matrix) {
        this.setUpMatrix = matrix;
        invalidate();
    }

    public Bitmap getPreview() {
        return render(source, mode, translateValue);
    }

    public Bitmap getResultBitmap() {
        if (effectBitmap == null) {
            effectBitmap = render(source, mode, translateValue);
        }
        return effectBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Since the result is cached, redraws caused only by matrix changes do not render again.
        canvas.drawBitmap(getResultBitmap(), setUpMatrix, paint);
    }

    public static Bitmap render(Bitmap src, int mode, int amount) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        switch (mode) {
            // Each pass draws one colour channel with ADD onto black, so the shifted copies sum
            // back to the full colour where they overlap. For example, mode 0 with amount 5 draws
            // red at x -5, green at 0 and blue at +5. Columns that a shifted copy does not reach
            // lack that channel.
            case 0: case 1: case 2: case 3: {
                // Channel split: RGB moves red left and blue right; RB, GB and RG move the two named
                // channels right and leave the third in place
                float[][] offsets = {{-amount, 0, amount}, {amount, 0, amount}, {0, amount, amount}, {amount, amount, 0}};
                canvas.drawColor(0xff000000);
                p.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.ADD));
                for (int c = 0; c < 3; c++) {
                    p.setColorFilter(new ColorMatrixColorFilter(channel(c)));
                    canvas.drawBitmap(src, offsets[mode][c], 0, p);
                }
                return out;
            }
            case 4:
                // Each colour channel becomes 255 minus itself and alpha is kept, so red 200
                // becomes 55.
                p.setColorFilter(new ColorMatrixColorFilter(new float[]{
                        -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
                canvas.drawBitmap(src, 0, 0, p);
                return out;
            case 5:
                return warp(src, amount, true);
            case 6: {
                // The block size is at least 2, so amount 0 still pixelates. For example, 100x60
                // at amount 10 shrinks to 10x6, then scales back up without filtering, which gives
                // 10 px blocks.
                int size = Math.max(2, amount);
                Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / size), Math.max(1, h / size), false);
                canvas.drawBitmap(Bitmap.createScaledBitmap(small, w, h, false), 0, 0, null);
                return out;
            }
            case 9: {
                int[] px = pixels(src);
                int[] res = new int[w * h];
                // Compares each pixel with the one d up and d left, clamped at the edges. amount
                // 25 gives d 3. The grey value is 128 plus the luma difference, clamped, and alpha
                // is kept.
                int d = Math.max(1, amount / 10 + 1);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int a = px[y * w + x];
                        int b = px[Math.max(0, y - d) * w + Math.max(0, x - d)];
                        int g = clamp(128 + luma(a) - luma(b));
                        res[y * w + x] = (a & 0xff000000) | g << 16 | g << 8 | g;
                    }
                }
                out.setPixels(res, 0, w, 0, 0, w, h);
                return out;
            }
            case 10: {
                ColorMatrix sepia = new ColorMatrix();
                // Greyscale first, then green scaled by 0.89 and blue by 0.71, so grey 200 becomes
                // 200, 178, 142.
                sepia.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1.0f, 0.89f, 0.71f, 1.0f);
                sepia.postConcat(tone);
                p.setColorFilter(new ColorMatrixColorFilter(sepia));
                canvas.drawBitmap(src, 0, 0, p);
                return out;
            }
            case 11:
                return warp(src, amount, false);
            case 12: {
                // Cross process: contrast and saturation pushed by the amount, then a green-yellow cast
                float k = 1 + amount * 0.25f;
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(k);
                cm.postConcat(new ColorMatrix(new float[]{
                        k, 0, 0, 0, -64 * (k - 1), 0, k, 0, 0, -32 * (k - 1) + 10, 0, 0, 0.8f, 0, 20, 0, 0, 0, 1, 0}));
                p.setColorFilter(new ColorMatrixColorFilter(cm));
                canvas.drawBitmap(src, 0, 0, p);
                return out;
            }
            case 13: {
                // Horizontal bands slide sideways by up to the amount, with the red channel split
                canvas.drawBitmap(src, 0, 0, null);
                // The fixed seed makes the same bands move by the same amounts on every render.
                // amount must be 0 or more, or nextInt throws.
                java.util.Random random = new java.util.Random(7);
                // Bands are a 24th of the height, at least 4 px. About one band in three is
                // shifted by a value from -amount to amount.
                int band = Math.max(4, h / 24);
                for (int y = 0; y < h; y += band) {
                    if (random.nextInt(3) == 0) {
                        int dx = random.nextInt(2 * amount + 1) - amount;
                        android.graphics.Rect rect = new android.graphics.Rect(0, y, w, Math.min(h, y + band));
                        android.graphics.Rect dst = new android.graphics.Rect(rect);
                        dst.offset(dx, 0);
                        canvas.drawBitmap(src, rect, dst, null);
                    }
                }
                p.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.LIGHTEN));
                p.setColorFilter(new ColorMatrixColorFilter(channel(0)));
                // The red-only copy, shifted half the amount to the right, brightens only where it
                // is lighter than what is below it.
                canvas.drawBitmap(src, amount / 2f, 0, p);
                return out;
            }
            case 14: {
                // Neon: bright edges on black
                int[] px = pixels(src);
                int[] res = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        int r = px[y * w + Math.min(w - 1, x + 1)];
                        int b = px[Math.min(h - 1, y + 1) * w + x];
                        // Edge strength is 3 times the luma change to the right plus the change
                        // below, clamped. The last column and row compare with themselves. Where
                        // the area is flat, e is 0 and the pixel turns black.
                        int e = clamp(3 * (Math.abs(luma(c) - luma(r)) + Math.abs(luma(c) - luma(b))));
                        // Each channel becomes e times the channel over 128 plus e/2, clamped, so
                        // strong edges keep their hue.
                        res[y * w + x] = (c & 0xff000000) | clamp(e * ((c >> 16) & 0xff) / 128 + e / 2) << 16
                                | clamp(e * ((c >> 8) & 0xff) / 128 + e / 2) << 8 | clamp(e * (c & 0xff) / 128 + e / 2);
                    }
                }
                out.setPixels(res, 0, w, 0, 0, w, h);
                return out;
            }
            case 15: {
                // Droste: the picture repeated inside itself, each copy smaller and centred
                float scale = 1.0f;
                for (int i = 0; i < 4; i++) {
                    Matrix m = new Matrix();
                    m.setScale(scale, scale, w / 2f, h / 2f);
                    canvas.drawBitmap(src, m, p);
                    scale *= 0.6f;
                }
                return out;
            }
            case 16: {
                canvas.drawBitmap(src, 0, 0, null);
                Paint line = new Paint();
                line.setColor(0x80000000);
                // The period is amount/4 + 2 px, at least 2. For example, amount 20 gives a 7 px
                // period with a 3.5 px half-transparent black line.
                int gap = Math.max(2, amount / 4 + 2);
                for (int y = 0; y < h; y += gap) {
                    canvas.drawRect(0, y, w, y + gap / 2f, line);
                }
                return out;
            }
            case 17: {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                cm.postConcat(new ColorMatrix(new float[]{
                        1, 0, 0, 0, 80, 0, 0.6f, 0, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0, 1, 0}));
                p.setColorFilter(new ColorMatrixColorFilter(cm));
                canvas.drawBitmap(src, 0, 0, p);
                return out;
            }
            case 18: {
                canvas.drawBitmap(src, 0, 0, null);
                Paint tint = new Paint();
                tint.setColor(0xffff00ff);
                // Alpha is 40 plus 3 per amount step, capped at 255. amount 71 gives 253 and
                // amount 72 reaches the cap.
                tint.setAlpha(Math.min(255, 40 + amount * 3));
                tint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.OVERLAY));
                canvas.drawRect(0, 0, w, h, tint);
                return out;
            }
            case 19: {
                // VHS: colour split, scan lines and a noisy band
                Bitmap split = render(src, 0, Math.max(2, amount / 3));
                canvas.drawBitmap(render(split, 16, amount), 0, 0, null);
                java.util.Random random = new java.util.Random(3);
                Paint noise = new Paint();
                int top = h * 2 / 3;
                for (int i = 0; i < w * 2; i++) {
                    noise.setColor(random.nextBoolean() ? 0x60ffffff : 0x60000000);
                    canvas.drawPoint(random.nextInt(w), top + random.nextInt(Math.max(1, h / 10)), noise);
                }
                return out;
            }
            default:
                canvas.drawBitmap(src, 0, 0, null);
                return out;
        }
    }

    /** Swirl (twist that grows towards the centre) or bulge (magnified centre), as a bitmap mesh. */
    public static Bitmap warp(Bitmap src, int amount, boolean swirl) {
        int w = src.getWidth();
        int h = src.getHeight();
        // A 32 by 32 grid of cells, so 33 × 33 vertices. Vertices within half the shorter side of
        // the centre are moved; the rest keep their place. t falls from 1 at the centre to 0 at
        // that radius.
        int n = 32;
        float[] verts = new float[(n + 1) * (n + 1) * 2];
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        int k = 0;
        for (int j = 0; j <= n; j++) {
            for (int i = 0; i <= n; i++) {
                float x = w * i / (float) n;
                float y = h * j / (float) n;
                float dx = x - cx;
                float dy = y - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d < radius) {
                    float t = 1 - d / radius;
                    if (swirl) {
                        // The turn grows with t squared. For example, amount 45 gives 180 degrees
                        // near the centre, 45 degrees halfway out and none at the radius.
                        double angle = Math.toRadians(amount * 4) * t * t;
                        float c = (float) Math.cos(angle);
                        float s = (float) Math.sin(angle);
                        x = cx + dx * c - dy * s;
                        y = cy + dx * s + dy * c;
                    } else {
                        // Vertices are pushed outward, which enlarges the middle of the picture.
                        // For example, amount 20 at half the radius gives a factor of 1 + 0.5 ×
                        // 0.25 = 1.125.
                        float f = 1 + (0.3f + amount / 100f) * t * t;
                        x = cx + dx * f;
                        y = cy + dy * f;
                    }
                }
                verts[k++] = x;
                verts[k++] = y;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmapMesh(src, n, n, verts, 0, null, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * A 4x5 colour matrix that keeps only channel c (0 red, 1 green, 2 blue) plus alpha. Index 18
     * is alpha's own coefficient.
     */
    public static float[] channel(int c) {
        float[] m = new float[20];
        m[c * 5 + c] = 1;
        m[18] = 1;
        return m;
    }

    public static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /**
     * Integer luma weighted 3:6:1 for red, green and blue, so white gives 255 and pure blue gives
     * 25.
     */
    public static int luma(int c) {
        return (((c >> 16) & 0xff) * 3 + ((c >> 8) & 0xff) * 6 + (c & 0xff)) / 10;
    }

    /**
     * Limits v to 0 through 255.
     */
    public static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
