package sweet.selfie.popup.delegate;

import android.graphics.Bitmap;

/**
 * Configuration types of the photo editor's tools.
 */
public abstract class AbstractConfig {
    /** A tool editor on the photo editor's stack. */
    public interface ToolEditor {
        void resume();

        void detach(boolean cancel);

        void release();

        String getTitle();
    }

    /** An effect on a whole bitmap; prepared before each use. */
    public interface EffectConfig {
        void prepare();

        Bitmap apply(Bitmap bitmap);
    }

    /** The shape a crop keeps; a fixed one also gives the output size. */
    public interface AspectRatio {
        boolean isFixed();

        int getWidth();

        int getHeight();
    }
}
