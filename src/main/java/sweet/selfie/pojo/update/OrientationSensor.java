package sweet.selfie.pojo.update;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, in steps of 90 degrees, while started.
 */
public final class OrientationSensor {
    public static final OrientationSensor instance = new OrientationSensor();
    public static final Orientation currentOrientation = new Orientation();
    public OrientationEventListener listener;

    public static OrientationSensor getInstance() {
        return instance;
    }

    public void start(Context context) {
        if (listener == null) {
            listener = new OrientationEventListener(context.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees != ORIENTATION_UNKNOWN) currentOrientation.degrees = ((degrees + 45) / 90 % 4) * 90;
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
