package sweet.selfie.popup.delegate;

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

    /** The shape a crop keeps; a fixed one also gives the output size. */
    public interface AspectRatio {
        boolean isFixed();

        int getWidth();

        int getHeight();
    }
}
