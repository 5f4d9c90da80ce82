/*
 * Keeps a layout turned to match the device orientation. On attach it copies the rotation from
 * OrientationSensor's current orientation and joins the sensor's views collection, so later
 * updates can reach it. On detach it leaves that collection again.
 */
package sweet.selfie.pojo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sweet.selfie.pojo.update.OrientationSensor;

/**
 * Automatically rotates any layout based on the orientation of the device
 */
public class AutoRotateLayout extends RelativeLayout {

    public AutoRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setRotation(OrientationSensor.currentOrientation.getRotation());
        // In the layout editor the starting rotation is still applied, but the view is not
        // registered.
        if (!this.isInEditMode()) {
            OrientationSensor.getInstance().views.add(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.isInEditMode()) {
            OrientationSensor.getInstance().views.remove(this);
        }
    }
}
