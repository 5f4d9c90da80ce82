/*
 * Runnable that redoes one step of the activity's mesh deformation and re-renders only when redo()
 * returns true. It then posts a PostedAction built from this task after 200 ms. It does nothing
 * while deformWrapper is null.
 */
package sweet.selfie.transport.animator.high;

public final class MeshRedoTask implements Runnable {
    public final StretchActivity activity;

    public MeshRedoTask(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void run() {
        if (activity.deformWrapper != null) {
            if (activity.deformWrapper.redo())
                activity.imageView.requestRender();

            activity.imageView.postDelayed(new com.applovin.adview.PostedAction(this, 27), 200L);
        }
    }

}
