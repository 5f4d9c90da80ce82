package media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import utils.ActivityUtils;

/**
 * Image requests: the picker started for a result, sampled decoding and saving into the gallery.
 */
public final class ActivityRequests {

    /**
     * Opens the system image picker; the chosen image's Uri comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the image at uri with a power-of-two sample that keeps both sides at least
     * targetSize, then rotates it by rotation degrees.
     */
    public static Bitmap decodeSampledBitmap(Activity activity, Uri uri, int rotation, int targetSize) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        return ActivityUtils.rotateBitmap(bitmap, rotation);
    }

    /**
     * Writes the bitmap as a PNG into Pictures/folder and registers it in MediaStore. Returns the
     * new entry's Uri, or null when it could not be written.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String fileName, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + folder);
        } else {
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return null;
        }
        return uri;
    }
}
