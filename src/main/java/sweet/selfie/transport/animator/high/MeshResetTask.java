/*
 * Runnable that hides the deformation mesh and clears the activity's meshVisible flag to match. It
 * then calls restore() on the deform wrapper and requests a redraw. It does nothing while
 * deformWrapper is null.
 */
package sweet.selfie.transport.animator.high;

public final class MeshResetTask implements Runnable {
    public final StretchActivity activity;

    public MeshResetTask(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void run() {
        if (activity.deformWrapper != null) {
            activity.meshVisible = false;
            activity.deformWrapper.showMesh(false);
            activity.deformWrapper.restore();
            activity.imageView.requestRender();
        }
    }
}
