package kotlin.reflect;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.List;

/**
 * The app's shared helpers for matrices, brushes and lists.
 */
public final class p_2 {

    /** Blur radius of a brush edge: size × 0.9 at hardness 0, falling to 0 at hardness 100. */
    public static float h(float hardness, float size) {
        return (100f - hardness) * size * 0.9f / 100f;
    }

    /** The last element of a list (the newest history entry). */
    public static <T> T j(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** A matrix that fits the bitmap centred inside a width × height area. */
    public static Matrix t0(Bitmap bitmap, int width, int height) {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    /** The scale of a matrix (the length of its mapped unit x vector). */
    public static float x0(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The x translation of a matrix. */
    public static float z0(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** The y translation of a matrix. */
    public static float A0(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }
}
