/*
 * Draws a white square outline where the user touches and hides it one second later. Each touch
 * also scales the square from view pixels into the -1000..1000 range used by Camera.Area, with
 * weight 1000. A shared Cam instance is fetched, or created if absent, when the view is
 * constructed, and is held on the view.
 */
package sweet.selfie.program.advance.mvp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import sweet.selfie.leading.decoration.dialogs.Cam;

public class FocusRectView extends View {

    @NonNull
    public final Paint paint = new Paint();
    /**
     * Set by a touch and cleared by the delayed task. onDraw reads focusRect only while this is
     * true, and setHaveTouch assigns the rect before the redraw.
     */
    public boolean touched = false;
    public Rect focusRect;
    public final Cam cam;

    public FocusRectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Create our Paint object
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        // The first view built creates the shared Cam instance, and later views reuse it.
        if (Cam.instance == null) {
            Cam.instance = new Cam();
        }

        this.cam = Cam.instance;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        if (touched) {
            canvas.drawRect(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        boolean b = super.onTouchEvent(motionEvent);
        // Width and height are divisors in the mapping below, so both must be non-zero when a
        // touch arrives.
        int previewWidth = getMeasuredWidth();
        int previewHeight = getMeasuredHeight();
        synchronized (this) {
            int focusRectSize1 = 50;
            Resources resources = FocusRectView.this.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float density = metrics.density;
            // 50 dp converted to pixels and rounded. At density 3 the square is 150 px, reaching
            // 75 px on each side of the touch.
            int focusRectSize = Math.round(focusRectSize1 * density);
            ArrayList<Camera.Area> areas = new ArrayList<>();

            Rect rect = new Rect((int) (motionEvent.getX() - (focusRectSize / 2)), (int) (motionEvent.getY() - (focusRectSize / 2)), (int) (motionEvent.getX() + (focusRectSize / 2)), (int) (motionEvent.getY() + (focusRectSize / 2)));

            // Map the view rect to the camera's -1000..1000 focus coordinates
            Rect r = new Rect(-1000, -1000, 1000, 1000);
            // On a view 1080 px wide, a left edge of 465 maps to 465*2000/1080 − 1000 = 861 − 1000
            // = −139 with integer division. Squares near the view's edges can map outside ±1000.
            r.left = rect.left * 2000 / previewWidth - 1000;
            r.top = rect.top * 2000 / previewHeight - 1000;
            r.right = rect.right * 2000 / previewWidth - 1000;
            r.bottom = rect.bottom * 2000 / previewHeight - 1000;

            areas.add(new Camera.Area(r, 1000));

            // The outline is drawn from the view-pixel rect, not from the mapped camera rect.
            setHaveTouch(rect);

            if (cam != null) {
                synchronized (cam) {
                }
            }

        }
        return b;
    }

    /**
     * Each touch posts its own reset after 1000 ms, so a reset from an earlier touch can hide a
     * later square before its full second.
     */
    private void setHaveTouch(Rect focusRect) {
        touched = true;
        this.focusRect = focusRect;
        invalidate();
        int delay = 1000;
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                touched = false;
                invalidate();
            }
        }, delay);
    }
}
