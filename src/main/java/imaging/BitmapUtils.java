package imaging;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the editor: decode a picked image at a bounded size with its EXIF rotation,
 * and rotate.
 */
public final class BitmapUtils {

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image sampled down so that its sides come near maxSize, then turns it by the
     * EXIF orientation (3, 6, 8). Returns null when the image cannot be read.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int orientation, int maxSize) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = Math.max(Math.round(bounds.outWidth / (float) maxSize),
                    Math.round(bounds.outHeight / (float) maxSize));
            options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            if (orientation == 3) {
                return rotateBitmap(bitmap, 180.0F);
            } else if (orientation == 6) {
                return rotateBitmap(bitmap, 90.0F);
            } else if (orientation == 8) {
                return rotateBitmap(bitmap, 270.0F);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The EXIF orientation tag of the image (1 = normal), or 0 when it cannot be read.
     */
    public static int getExifOrientation(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | SecurityException e) {
            return 0;
        }
    }

    /**
     * The picked image of a picker result, as a Uri string.
     */
    public static String getPathFromIntent(Intent data) {
        Uri uri = data.getData();
        return uri == null ? null : uri.toString();
    }
}
