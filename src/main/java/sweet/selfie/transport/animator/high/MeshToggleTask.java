/*
 * Runnable that flips the activity's meshVisible flag, passes the new value to the deform
 * wrapper's showMesh and requests a redraw. The flag and the mesh display stay in step because
 * both use the same field.
 */
package sweet.selfie.transport.animator.high;

public final class MeshToggleTask implements Runnable {
    public final StretchActivity activity;

    public MeshToggleTask(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void run() {
        if (activity.deformWrapper != null) {
            StretchActivity stretchactivity = activity;
            stretchactivity.meshVisible = !stretchactivity.meshVisible;
            activity.deformWrapper.showMesh(activity.meshVisible);
            activity.imageView.requestRender();
        }
    }
}
