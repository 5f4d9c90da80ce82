package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;

import brush.BrushEditor;

public final class EditResultCallback implements BrushEditor.BrushCallback {

    public final EditActivity activity;

    public EditResultCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        // Closes the editor when it was opened from a tool result.
        activity.o().a().i(activity.colorSplashFragment).d();
        if (activity.fromToolResult) activity.finish();
    }

    @Override
    public void onBitmapReady(Bitmap edited) {
        // The edited bitmap is pushed before the same fragment call made in onStateChanged.
        activity.pushEditedBitmap(edited);
        activity.o().a().i(activity.colorSplashFragment).d();
    }
}
