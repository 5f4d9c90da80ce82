/*
 * Shows a long toast with the text of a string resource, resolved through the given context.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static void showToast(int stringId, Context context) {
        Toast.makeText(context, context.getResources().getString(stringId), Toast.LENGTH_LONG).show();
    }
}
