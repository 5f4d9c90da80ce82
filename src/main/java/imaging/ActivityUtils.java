/*
 * Reads an image file's EXIF orientation and rotates a bitmap by the matching angle.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF orientation of an image file, and turning a decoded bitmap upright by it.
 */
public final class ActivityUtils {
    public static int getExifOrientation(String path) throws IOException {
        // A file with no orientation tag gives ORIENTATION_NORMAL. An unreadable file throws
        // IOException.
        return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    public static Bitmap applyRotation(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Any other value, flips included, returns the same bitmap object unrotated.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Makes a new filtered bitmap. 90 and 270 swap the sides, e.g. 400×300 becomes 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
