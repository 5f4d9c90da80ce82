/*
 * Lets a TouchImageView be pinch-zoomed and dragged: every event goes first to the view's scale
 * detector, then a one-finger drag pans the image matrix, and a short tap becomes a click. The
 * state lives on the view itself: mode is 1 while a single finger drags and 0 otherwise, and
 * lastPoint and startPoint hold the previous and the initial touch position. After every event the
 * matrix is applied and the view is redrawn.
 */
package app.blender;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import sweet.selfie.transport.di.base.TouchImageView;

public final class ZoomTouchListener implements View.OnTouchListener {
    public final TouchImageView touchView;

    public ZoomTouchListener(TouchImageView view) {
        this.touchView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.touchView.scaleDetector.onTouchEvent(event);
        PointF let = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // startPoint is kept for the click test on release, while lastPoint advances with
                // each move.
                this.touchView.lastPoint.set(let);
                this.touchView.startPoint.set(this.touchView.lastPoint);
                this.touchView.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                this.touchView.mode = 0;
                // Distances are truncated to whole pixels, so 2.9 px counts as 2 and still passes
                // the under-3 test on that axis.
                int distanceX = (int) Math.abs(let.x - this.touchView.startPoint.x);
                int distanceY = (int) Math.abs(let.y - this.touchView.startPoint.y);
                // A release close to the press point counts as a click
                if (distanceX < 3 && distanceY < 3) this.touchView.performClick();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any one of several fingers ends the drag, and panning resumes only after
                // a new ACTION_DOWN.
                this.touchView.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchView.mode == 1) {
                    float dragX = let.x - this.touchView.lastPoint.x;
                    float dragY = let.y - this.touchView.lastPoint.y;
                    // Only pan along an axis where the scaled image is larger than the view
                    float viewWidth = this.touchView.viewWidth;
                    // For example, originalWidth 500 at scale 1.5 gives 750, wider than a 600 px
                    // view, so the drag passes through; at scale 1 it is 500 and horizontal
                    // movement is dropped.
                    float contentWidth = this.touchView.originalWidth * this.touchView.currentScale;
                    float translateX;
                    if (contentWidth <= viewWidth) {
                        translateX = 0.0F;
                    } else {
                        translateX = dragX;
                    }

                    float viewHeight = this.touchView.viewHeight;
                    float contentHeight = this.touchView.originalHeight * this.touchView.currentScale;
                    float translateY;
                    if (contentHeight <= viewHeight) {
                        translateY = 0.0F;
                    } else {
                        translateY = dragY;
                    }

                    this.touchView.matrix.postTranslate(translateX, translateY);
                    this.touchView.fixTranslation();
                    // Moving lastPoint here makes each move apply only the change since the
                    // previous event.
                    this.touchView.lastPoint.set(let.x, let.y);
                }
                break;
        }

        this.touchView.setImageMatrix(this.touchView.matrix);
        this.touchView.invalidate();
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
