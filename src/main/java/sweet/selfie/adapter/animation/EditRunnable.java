package sweet.selfie.adapter.animation;

/**
 * Posted work of the editor: 0 saves the photo after the one tool it was opened for, 1 refreshes
 * the undo and redo buttons after a history change, 2 hides the loading dialog.
 */
public final class EditRunnable implements Runnable {
    public final EditActivity activity;
    public final int mode;

    public EditRunnable(EditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.new SaveImageTask(true).execute();
                break;
            case 1:
                activity.updateMaskUndoVisibility();
                activity.updateMaskRedoVisibility();
                break;
            default:
                if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
        }
    }
}
