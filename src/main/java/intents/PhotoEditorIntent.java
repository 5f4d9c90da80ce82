package intents;

import android.app.Activity;
import android.content.Intent;

/**
 * The intent that started the photo editor, read through its extras.
 */
public final class PhotoEditorIntent extends Intent {
    public final Activity activity;

    public PhotoEditorIntent(Activity activity, Intent intent) {
        super(intent);
        this.activity = activity;
    }
}
