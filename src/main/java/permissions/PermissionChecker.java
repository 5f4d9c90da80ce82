/*
 * Checks runtime permissions and grant results, treating 0 (PackageManager.PERMISSION_GRANTED) as
 * granted.
 */
package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {

    /**
     * An empty array gives true, since no permission fails the check.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when there is at least one result and every result is a grant.
     */
    public static boolean isGranted(int[] grantResults) {
        // Null or empty results count as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }
}
