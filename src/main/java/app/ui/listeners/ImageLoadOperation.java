/*
 * A PhotoSaveOperation subclass that reports its own class name as its operation name and asks to
 * run on a background thread at Load priority.
 */
package app.ui.listeners;

import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.PhotoSaveOperation;
import appcontext.AppContextHolder;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class ImageLoadOperation extends PhotoSaveOperation {

    /**
     * firstIndex and secondIndex start at -1, and bounds starts at null, until a caller assigns
     * them.
     */
    public int firstIndex = -1;

    public int secondIndex = -1;

    @Nullable
    public Rect bounds = null;

    @Override
    public final void execute() {
        prepare();
        validate();
        if (!validate()) {
            Uri.parse(null);
            AppContextHolder.getContext();
            throw null;
        }
    }

    @Override
    public final String getOperationName() {
        // The fully qualified name keeps this operation's name distinct from same-named classes in
        // other packages.
        return ImageLoadOperation.class.getName();
    }

    @NonNull
    @Override
    public final AbstractOperation.MODE getMode() {
        // Declares the thread mode and priority that the operation framework reads when scheduling
        // this operation.
        return AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @NonNull
    @Override
    public final Operator.Priority getPriority() {
        return Operator.Priority.Load;
    }
}
