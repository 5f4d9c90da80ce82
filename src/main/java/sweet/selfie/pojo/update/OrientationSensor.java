/*
 * Keeps one OrientationEventListener, created with the application context on the first start. It
 * rounds the sensor angle to a multiple of 90 into the shared currentOrientation and sets each
 * registered view to the negative of that angle, so the views turn against the device. stop
 * disables the listener, and a later start re-enables the same one.
 */
package sweet.selfie.pojo.update;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;

/**
 * Follows how the device is held, in steps of 90 degrees, while started, and turns the views
 * registered in views to match.
 */
public final class OrientationSensor {
    public static final OrientationSensor instance = new OrientationSensor();
    public static final Orientation currentOrientation = new Orientation();
    public final ArrayList<View> views = new ArrayList<>();
    public OrientationEventListener listener;

    public static OrientationSensor getInstance() {
        return instance;
    }

    public void start(Context context) {
        if (listener == null) {
            listener = new OrientationEventListener(context.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) return;
                    // Rounds to the nearest quarter: 44 gives 0, 46 gives 90, and 350 gives 395/90
                    // = 4, which 4 % 4 turns into 0.
                    currentOrientation.degrees = ((degrees + 45) / 90 % 4) * 90;
                    for (View view : views) view.setRotation(currentOrientation.getRotation());
                }
            };
        }
        if (listener.canDetectOrientation()) listener.enable();
    }

    public void stop() {
        if (listener != null) listener.disable();
    }

    public static final class Orientation {
        public int degrees;

        public float getRotation() {
            return -degrees;
        }
    }
}
