/*
 * Turns a two-finger touch stream into a running rotation angle. The second finger going down
 * fixes the reference line, each move recomputes the angle from it and calls the callback, and any
 * finger lifting or a cancel ends the rotation.
 */
package gesture;

import android.view.MotionEvent;

/**
 * Follows a two-finger twist: angle is the turn, in degrees, of the line between the two fingers
 * since they went down; the callback hears of each change.
 */
public class RotationEvent {
    public interface RotationCallback {
        void onRotation(RotationEvent rotationEvent);
    }

    public float angle;
    private final RotationCallback callback;
    /**
     * The line's angle when exactly two fingers were down; angle is measured from it.
     */
    private float startAngle;
    private boolean rotating;

    public RotationEvent(RotationCallback callback) {
        this.callback = callback;
    }

    private static float lineAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a rotation; a third finger landing does not reset
                // the reference.
                if (event.getPointerCount() == 2) {
                    startAngle = lineAngle(event);
                    angle = 0.0f;
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    // E.g. a start line of 30° now at 75° gives 45. atan2 spans −180 to 180 and
                    // the difference is not normalised, so angle ranges from −360 to 360.
                    angle = lineAngle(event) - startAngle;
                    callback.onRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                break;
            default:
                break;
        }
        // True for every event, so the stream keeps coming.
        return true;
    }
}
