package transform;

import androidx.annotation.NonNull;

/**
 * Holds the listener type through which the crop image view reports loading, rotation and scale.
 */
public final class ImageTransformHost {
    public interface ImageTransformListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception exception);

        void onRotate(float angle);

        void onScale(float scale);
    }
}
