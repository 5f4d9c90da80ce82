/*
 * One click listener class serves the stretch screen's buttons, and actionId picks the action. Ids
 * 0, 1 and 2 pass mesh toggle, redo and undo tasks to the image view's b method. Id 3 hides the
 * edit panel, shows the progress view and requests the result bitmap, which BitmapSaveCallback
 * saves.
 */
package sweet.selfie.transport.animator.high;

import android.view.View;

import com.bramerel.editor.features.picphoto.view.ImageHandleGLSurfaceView;

public final class StretchClickListener implements View.OnClickListener {
    public final int actionId;
    public final StretchActivity activity;

    public StretchClickListener(StretchActivity stretchactivity, int actionId) {
        this.actionId = actionId;
        activity = stretchactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                activity.imageView.b(new MeshToggleTask(activity));
                return;

            case 1:
                activity.imageView.b(new MeshRedoTask(activity));
                return;

            case 2:
                activity.imageView.b(new MeshUndoTask(activity));
                return;

            case 3:
                activity.editPanel.setVisibility(View.INVISIBLE);
                activity.progressView.setVisibility(View.VISIBLE);
                ImageHandleGLSurfaceView imagegl = activity.imageView;
                imagegl.getResultBitmap(new BitmapSaveCallback(activity));
                return;
        }
        // Any other actionId falls through to closing the activity with a fade.
        activity.finishWithFade();
    }
}
