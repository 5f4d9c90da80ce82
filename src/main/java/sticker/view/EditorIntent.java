/*
 * Subclass that passes its activity and intent straight to ImgEditorIntent, adding no behaviour of
 * its own.
 */
package sticker.view;

import android.app.Activity;
import android.content.Intent;

import sweet.selfie.home.data.process.ImgEditorIntent;

public final class EditorIntent extends ImgEditorIntent {
    public EditorIntent(Activity activity, Intent _dispatch) {
        super(activity, _dispatch);
    }
}
