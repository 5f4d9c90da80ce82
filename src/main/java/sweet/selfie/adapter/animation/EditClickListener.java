package sweet.selfie.adapter.animation;

import android.view.View;

/**
 * Bottom bar buttons of the editor: 0 cancel, 1 save, 2 undo, 3 redo.
 */
public final class EditClickListener implements View.OnClickListener {
    public final EditActivity activity;
    public final int mode;

    public EditClickListener(EditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        EditActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.new SaveImageTask(false).execute();
                break;
            case 2:
                // The newest undo entry is the photo on screen; the first one is never removed.
                if (activity.undoHistory.size() > 1) {
                    activity.undoHistory.remove(activity.undoHistory.size() - 1);
                    activity.reloadCurrentBitmap();
                }
                activity.updateMaskUndoVisibility();
                activity.updateMaskRedoVisibility();
                break;
            default:
                // redoHistory holds every entry; the next one after the undo list comes back.
                if (activity.redoHistory.size() > activity.undoHistory.size()) {
                    activity.undoHistory.add(activity.redoHistory.get(activity.undoHistory.size()));
                    activity.reloadCurrentBitmap();
                }
                activity.updateMaskUndoVisibility();
                activity.updateMaskRedoVisibility();
                break;
        }
    }
}
