/*
 * Relays the brush fragment's results to EditActivity, and either result removes the colour splash
 * fragment with commitAllowingStateLoss, so the removal does not throw after the activity's state
 * is saved. A finished edit hands the bitmap to the activity before the removal. A state change
 * without a bitmap also closes the activity when fromToolResult is set.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;

import app.blur.editor.BlurEraserFragment;

public final class EditResultCallback implements BlurEraserFragment.BrushCallback {

    public final EditActivity activity;

    public EditResultCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        activity.getSupportFragmentManager().beginTransaction().remove(activity.colorSplashFragment).commitAllowingStateLoss();
        if (activity.fromToolResult) activity.finish();
    }

    @Override
    public void onBitmapReady(Bitmap edited) {
        activity.pushEditedBitmap(edited);
        activity.getSupportFragmentManager().beginTransaction().remove(activity.colorSplashFragment).commitAllowingStateLoss();
    }
}
