/*
 * Smooths skin-coloured pixels in a background thread and hands the result to the editor. The
 * photo is shrunk and scaled back up to make a blurred copy. Each pixel that passes the skin test
 * and is close to its blurred value gets mixed 30/70 with the blur and brightened by 8.
 * onPostExecute pushes the result into the editor's history unless the activity is finishing.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Beauty: smooths skin-coloured areas away from edges and lifts them a little, off the UI thread,
 * then pushes the result into the editor's history.
 */
public final class BeautyTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public final Activity activity;
    public final EditActivity editor;

    public BeautyTask(Activity activity, EditActivity editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap passed to execute is used.
        return smoothSkin(bitmaps[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // If the screen is closing, the result is dropped instead of being pushed into the
        // history.
        if (!activity.isFinishing()) {
            editor.pushEditedBitmap(bitmap);
            editor.reloadDelayed();
        }
    }

    public static boolean isSkin(int r, int g, int b) {
        // This is a fixed RGB rule. For example, 200,150,120 passes every threshold and
        // 200-120=80>15, so it counts as skin. A grey such as 128,128,128 fails because r is not
        // greater than g.
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
    }

    public static Bitmap smoothSkin(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The blur radius grows with the photo. For 1000x800 it is 800/100=8, and small photos
        // never go below 2.
        int radius = Math.max(2, Math.min(w, h) / 100);
        // Shrinking by the radius and scaling back up with filtering gives a cheap blur. max(1, …)
        // keeps both sizes above zero on tiny images.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / radius), Math.max(1, h / radius), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, w, h, true);
        int[] px = new int[w * h];
        int[] bl = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        blurred.getPixels(bl, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            if (!isSkin(r, g, b)) {
                continue;
            }
            int br = (bl[i] >> 16) & 0xff;
            int bg = (bl[i] >> 8) & 0xff;
            int bb = bl[i] & 0xff;
            // Strong differences are edges (eyes, lips, hair): they keep their detail
            if (Math.abs(br - r) + Math.abs(bg - g) + Math.abs(bb - b) > 90) {
                continue;
            }
            // For example, r=200 and blurred 180 gives (600+1260)/10+8=194. min caps bright pixels
            // at 255.
            r = Math.min(255, (r * 3 + br * 7) / 10 + 8);
            g = Math.min(255, (g * 3 + bg * 7) / 10 + 8);
            b = Math.min(255, (b * 3 + bb * 7) / 10 + 8);
            // The original alpha is kept; only the colour channels change.
            px[i] = (c & 0xff000000) | r << 16 | g << 8 | b;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
