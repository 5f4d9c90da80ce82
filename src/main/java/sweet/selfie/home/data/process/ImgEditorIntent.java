package sweet.selfie.home.data.process;

import android.os.Environment;

/**
 * Extras of the intent that starts the photo editor, keyed by the constant names.
 */
public final class ImgEditorIntent {
    public enum Extra {
        SOURCE_FILE,
        IS_FILE,
        ORIENTATION,
        EXPORT_PREFIX,
        EXPORT_PATH
    }

    public enum Directory {
        DCIM(Environment.DIRECTORY_DCIM);

        public final String dir;

        Directory(String dir) {
            this.dir = dir;
        }
    }
}
