/*
 * Copies the rotation, translation and scale present in the operation's params into its reset
 * result and passes that result to the preview, doing nothing when the operation is not valid. It
 * names itself by its class name, asks to run on a background thread and uses the Show priority.
 */
package welrevia;

import androidx.annotation.NonNull;

import app.editor.PhotoSaveOperation;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class PreviewOperation extends PhotoSaveOperation {
    @Override
    public final void applyResult() {
        if (isValid()) {
            AbstractOperation.Params params = getParams();
            AbstractOperation.Result result = getResult();
            // Reset comes first, so a transform absent from params keeps its reset value instead
            // of one left from an earlier run.
            result.reset();
            // With null params the result is still reset, but the preview is not updated.
            if (params != null) {
                if (params.hasRotation()) {
                    result.setRotation(params.getRotation());
                }
                if (params.hasTranslation()) {
                    result.setTranslation(params.getTranslationX(), params.getTranslationY());
                }
                if (params.hasScale()) {
                    result.setScale(params.getScale());
                }
                EditorPreview preview = this.preview;
                int value = PhotoSaveOperation.State.value;
                preview.setResultBitmap(result);
            }
        }
    }

    @Override
    public final String getOperationName() {
        return PreviewOperation.class.getName();
    }

    @Override
    @NonNull
    public final AbstractOperation.MODE getMode() {
        return AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @Override
    @NonNull
    public final Operator.Priority getPriority() {
        return Operator.Priority.Show;
    }
}
