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
}
