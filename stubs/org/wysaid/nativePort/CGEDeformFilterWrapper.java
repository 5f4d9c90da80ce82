// Stand-in for CGE's native mesh deform filter (no native CGE under this host): keeps the deform steps for undo/redo and the mesh flag.
package org.wysaid.nativePort;

public class CGEDeformFilterWrapper {
    private int steps;
    private int undone;
    private int undoSteps = 10;
    private boolean meshShown;
    private float restoreIntensity;

    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return new CGEDeformFilterWrapper();
    }

    /**
     * Does nothing here, while CGE moves the mesh points; only the undo and redo counters below
     * ever change.
     */
    public void forwardDeform(float startX, float startY, float endX, float endY, float width, float height, float radius, float intensity) {
    }

    public void pushDeformStep() {
        steps = Math.min(steps - undone + 1, undoSteps);
        undone = 0;
    }

    public void setUndoSteps(int n) {
        undoSteps = n;
    }

    public boolean undo() {
        if (undone >= steps) {
            return false;
        }
        undone++;
        return true;
    }

    public boolean redo() {
        if (undone == 0) {
            return false;
        }
        undone--;
        return true;
    }

    public void restore() {
        steps = 0;
        undone = 0;
    }

    public void restoreWithIntensity(float intensity) {
        restoreIntensity = intensity;
    }

    public void showMesh(boolean show) {
        meshShown = show;
    }

    public void release() {
    }
}
