package imaging;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers of the editor: decode a picked image at a bounded size with its EXIF rotation,
 * rotate, and save a PNG into the gallery.
 */
public final class BitmapUtils {

    /**
     * Writes the bitmap as a PNG into the gallery under Pictures + folder; returns its Uri, or
     * null when it could not be written.
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String name, String folder) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return uri;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resolver.delete(uri, null, null);
        return null;
    }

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
