package requests;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Starts the system screens that hand a result back to the activity.
 */
public final class ActivityRequests {

    /** Opens the system image picker; the chosen photo comes back to onActivityResult(requestCode). */
    public static void pickImage(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
