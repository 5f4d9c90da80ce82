package kotlin.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * The app's shared helpers for matrices, brushes and lists.
 */
public final class AppHelpers {

    /** Blur radius of a brush edge: size × 0.9 at hardness 0, falling to 0 at hardness 100. */
    public static float brushBlurRadius(float hardness, float size) {
        return (100f - hardness) * size * 0.9f / 100f;
    }

    /** The last element of a list (the newest history entry). */
    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * A matrix that fits the bitmap centred inside a width × height area. Like setAdsHidden, the Android
     * types are reached through the bitmap's own class loader: this class sits in a kotlin package,
     * which Robolectric loads outside its Android sandbox.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fitMatrix(Object bitmap, int width, int height) {
        try {
            Class<?> bitmapClass = bitmap.getClass();
            int bitmapWidth = (Integer) bitmapClass.getMethod("getWidth").invoke(bitmap);
            int bitmapHeight = (Integer) bitmapClass.getMethod("getHeight").invoke(bitmap);
            float scale = Math.min(width / (float) bitmapWidth, height / (float) bitmapHeight);
            Class<?> matrixClass = bitmapClass.getClassLoader().loadClass("android.graphics.Matrix");
            Object matrix = matrixClass.getConstructor().newInstance();
            matrixClass.getMethod("postScale", float.class, float.class).invoke(matrix, scale, scale);
            matrixClass.getMethod("postTranslate", float.class, float.class).invoke(matrix, (width - bitmapWidth * scale) / 2f, (height - bitmapHeight * scale) / 2f);
            return (T) matrix;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A matrix that stretches the src rectangle over the dst rectangle. */
    public static Matrix stretchMatrix(Rect src, Rect dst) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(src), new RectF(dst), Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /** A matrix that stretches the whole bitmap over the dst rectangle. */
    public static Matrix stretchMatrix(Bitmap src, Rect dst) {
        return stretchMatrix(new Rect(0, 0, src.getWidth(), src.getHeight()), dst);
    }

    /** The scale of a matrix (the length of its mapped unit x vector); the matrix as in fitMatrix. */
    public static float matrixScale(Object matrix) {
        try {
            float[] values = new float[9];
            matrix.getClass().getMethod("getValues", float[].class).invoke(matrix, (Object) values);
            // MSCALE_X is index 0 and MSKEW_Y index 3.
            return (float) Math.hypot(values[0], values[3]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** dp to pixels on the context's screen. */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The angle in degrees whose tangent is a / b. */
    public static float atanDegrees(float a, float b) {
        return (float) Math.toDegrees(Math.atan(a / b));
    }

    /** How far a + c lands from b + d, e.g. a new angle plus a turn from a right angle off the current one. */
    public static float angleGap(float a, float b, float c, float d) {
        return Math.abs(a - b + c - d);
    }

    /** The x translation of a matrix. */
    public static float translateX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** The y translation of a matrix. */
    public static float translateY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /** A builder that starts with the given text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** False once the remote config says "hide_my_ad": the screens then keep no room for ads. */
    public static boolean adsHidden = false;

    /** Writes a line to the app's log (standard output, which Android sends to the log). */
    public static void log(String message) {
        System.out.println("SweetSelfie: " + message);
    }

    /** Marks that a remote ad flag was read (it changes nothing on its own). */
    public static void adFlagRead() {
        log("ad flag read");
    }

    /**
     * Stores the remote "hide_my_ad" flag. The context is taken as an Object: this class sits in a
     * kotlin package, which Robolectric loads outside its Android sandbox, so its signatures name
     * no Android type.
     */
    public static void setAdsHidden(Object context, boolean hide) {
        adsHidden = hide;
    }

    /** Whether screens show ads (banner slots, the native page of the home slider). */
    public static boolean adsShown() {
        return !adsHidden;
    }
}
