package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may write its results out: from Android 10 on no permission is needed for that,
 * before it the storage write permission must have been granted.
 */
public final class PermissionHelper {
    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every permission of a request was granted. */
    public static boolean onPermissionsResult(int request, int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return results.length > 0;
    }
}
