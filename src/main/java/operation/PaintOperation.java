package operation;

import android.graphics.Paint;

import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

/**
 * An operation that works through a Paint: on the preview's paint in preview mode, on the
 * bitmaps otherwise.
 */
public abstract class PaintOperation extends AbstractOperation {
    public EditorPreview editorPreview;
    public Paint previewPaint;

    public abstract void apply();

    public abstract String getFilterName();

    @Override
    public void applyTransform() {
        apply();
    }

    @Override
    public String getTag() {
        return getFilterName();
    }
}
