/*
 * Runnable that works like the redo task but undoes one deformation step, re-rendering only when
 * undo() returns true. It then posts a PostedAction built from this task after 200 ms.
 */
package sweet.selfie.transport.animator.high;

public final class MeshUndoTask implements Runnable {
    public final StretchActivity activity;

    public MeshUndoTask(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void run() {
        if (activity.deformWrapper != null) {
            if (activity.deformWrapper.undo())
                activity.imageView.requestRender();

            activity.imageView.postDelayed(new com.applovin.adview.PostedAction(this, 26), 200L);
        }
    }

}
