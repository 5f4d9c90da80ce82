/*
 * Turns one MotionEvent into pointer positions in image coordinates, and from those into pinch,
 * rotate and pan amounts measured against a reference snapshot. A tracker must be built for each
 * incoming event first, because the constructor updates static state shared by all instances: the
 * reference snapshot, the down position and time, and the tap flag. computeGesture then compares a
 * fresh snapshot with that reference. Only the constructor replaces the reference, on a down or
 * when the finger count changes, so the results are totals since that point rather than per-event
 * steps.
 */
package sweet.selfie.adapter.animation;

import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import appcore.AppContextHolder;

public final class MultiTouchTracker {
    public static boolean tapDetected;
    public static long lastDownTime;
    public static float downY;
    public static final class Point2 {
        public float x;
        public float y;
        public Point2() {
            this.x = 0;
            this.y = 0;
        }
        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public boolean snapshotChanged = false;
    public final MotionEvent event;
    public final float scale;
    public final float offsetX;
    public final float offsetY;
    public MotionEvent lastEvent;
    @Nullable
    public Point2 secondaryPoint = null;
    public static float downX;

    /**
     * Maps screen coordinates back into image space by undoing the scale and then the offset. For
     * example, y 300 with scale 2 and offsetY 50 gives 100.
     */
    public final float scaledY(int idx) {
        return this.event.getY(idx) / scale - this.offsetY;
    }

    public final float scaledX(int idx) {
        return this.event.getX(idx) / scale - this.offsetX;
    }

    public static final class PointerSnapshot {
        public final ArrayList<Point2> points = new ArrayList<>();
        public final boolean hasSecondary;

        /**
         * Stores one point per pointer in scaled coordinates. A secondaryPoint, when set, is
         * inserted at index 1, which pushes the real second pointer to index 2.
         */
        public PointerSnapshot(@NonNull MultiTouchTracker tracker) {
            int n = tracker.event.getPointerCount();
            for (int i = 0; i < n; ++i) {
                Point2 existing = (this.points.size() > i) ? this.points.get(i) : null;
                if (existing == null) {
                    existing = new Point2();
                    this.points.add(existing);
                }

                existing.x = tracker.scaledX(i);
                existing.y = tracker.scaledY(i);
            }
            this.hasSecondary = tracker.secondaryPoint != null;
            if (this.hasSecondary) {
                this.points.add(1, tracker.secondaryPoint);
            }
        }

        public final float span() {
            if(this.points.size() == 2) {
                float deltaX = (float) (this.points.get(0).x - this.points.get(1).x);
                float deltaY = (float) (this.points.get(0).y - this.points.get(1).y);
                // The result is floored at 1 so the scale ratio in computeGesture never divides by
                // zero; points (0,0) and (3,4) give 5. Any count other than two gives 1, including
                // a two-finger snapshot with a secondary point, which holds three points.
                return Math.max((float)Math.sqrt((deltaY * deltaY + deltaX * deltaX)) , 1.0F);
            }
            return 1f;
        }

        public final float angle() {
            if(this.points.size() == 2) {
                float deltaX = this.points.get(0).x - this.points.get(1).x;
                float deltaY = this.points.get(0).y - this.points.get(1).y;
                float degrees = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
                // atan2 yields -180 to 180 degrees, and adding 360 to negative values maps them
                // into 0 to 360. For example, deltaX 0 and deltaY -1 give -90, returned as 270.
                return (degrees < 0 ? degrees + 360f : degrees);
            }
            return 0f;
        }

        @NonNull
        public final Point2 center() {
            // When present, the secondary point acts as a fixed pivot. Otherwise two pointers give
            // their midpoint and one pointer gives itself.
            if(this.hasSecondary) {
                return this.points.get(1);
            } else if(this.points.size() == 2){
                RectF rf = new RectF(this.points.get(0).x, this.points.get(0).y, this.points.get(1).x, this.points.get(1).y);
                return new Point2(rf.centerX(), rf.centerY());
            } else {
                return new Point2(this.points.get(0).x, this.points.get(0).y);
            }
        }
    }
    @Nullable
    public static MultiTouchTracker.PointerSnapshot pointerSnapshot;

    @NonNull
    public final MultiTouchTracker.GestureTransform computeGesture() {
        // The constructor normally sets the reference. It is built here only when missing, and
        // then the first result is zero movement with scale 1.
        if (pointerSnapshot == null) {
            pointerSnapshot = new MultiTouchTracker.PointerSnapshot(this);
        }
        MultiTouchTracker.PointerSnapshot prev = pointerSnapshot;
        MultiTouchTracker.PointerSnapshot cur = new MultiTouchTracker.PointerSnapshot(this);
        MultiTouchTracker.Point2 prev_center = prev.center();
        MultiTouchTracker.Point2 cur_center = cur.center();
        // For example, a reference span of 100 and a current span of 150 give spanDelta 50 and
        // scaleFactor 1.5.
        return new MultiTouchTracker.GestureTransform(cur.span() - prev.span(), cur.angle() - prev.angle(), cur_center.x -prev_center.x  ,  cur_center.y -prev_center.y, cur.span() / prev.span());
    }

    public static final class GestureTransform {
        public final float spanDelta;
        public final float angleDelta;
        public final float translateX;
        public final float translateY;
        public final float scaleFactor;
        public GestureTransform(float spanDelta, float angleDelta, float translateX, float translateY, float scaleFactor) {
            super();
            this.spanDelta = spanDelta;
            this.angleDelta = angleDelta;
            this.translateX = translateX;
            this.translateY = translateY;
            this.scaleFactor = scaleFactor;
        }
    }

    public MultiTouchTracker(MotionEvent event, float scale, float offsetX, float offsetY) {
        this.event = event;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            // A tap is an up within 200 ms of the down, with the scaled distance from the down
            // point, divided by display density, below 15.
            if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastDownTime < 200L) {
                float diffX = downX - scaledX(0);
                float diffY = downY - scaledY(0);
                float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
                if (distance / AppContextHolder.getResources().getDisplayMetrics().density < 15f) {
                    tapDetected = true;
                }
            }
        }
        else{
            // Every down starts a new reference snapshot, so gesture totals restart with each new
            // touch.
            MultiTouchTracker.pointerSnapshot = new MultiTouchTracker.PointerSnapshot(this);
            this.snapshotChanged = true;
            if (this.lastEvent == null || !this.lastEvent.equals(event)) {
                this.lastEvent = event;
                lastDownTime = System.currentTimeMillis();
                downX = scaledX(0);
                downY = scaledY(0);
                tapDetected = false;
            }
        }

        if (event.getPointerCount() != 1) {
            // Zeroing the down time whenever more than one pointer is present keeps a multi-finger
            // gesture from ever passing the 200 ms tap check.
            lastDownTime = 0L;
        }
        int n = 0;
        int n2 = 0;
        if(MultiTouchTracker.pointerSnapshot != null) {
            // A snapshot with a secondary point counts as one finger. When that count differs from
            // the event's pointer count, the reference is rebuilt, so adding or lifting a finger
            // does not cause a jump.
            if(MultiTouchTracker.pointerSnapshot.hasSecondary){
                n = 1;
            }
            else {
                n = MultiTouchTracker.pointerSnapshot.points.size();
            }
            n2= event.getPointerCount();
            if(n != n2) {
                MultiTouchTracker.pointerSnapshot = new MultiTouchTracker.PointerSnapshot(this);
                this.snapshotChanged = true;
            }

        }
    }

}
