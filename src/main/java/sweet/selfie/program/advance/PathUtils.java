package sweet.selfie.program.advance;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Finds the file path behind a picked image's content uri.
 */
public final class PathUtils {
    /** The uri of the last picked image. */
    public static Uri selectedUri;

    /** The "_data" column (the file path) of the row the uri and selection name, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
