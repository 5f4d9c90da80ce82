package sweet.selfie.popup.delegate.roles;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sweet.selfie.adapter.plugins.reference.Operator;

/**
 * One step of the photo editor's chain. The Operator runs the steps in priority order: each reads
 * the previous step's bitmap from its source and writes its own into its result. In preview mode a
 * step changes the on-screen preview instead.
 */
public abstract class AbstractOperation {
    public enum MODE {
        INSTANT_MAIN_THREAD,
        BACKGROUND_THREAD
    }

    public interface BitmapSource {
        boolean hasBitmap();

        @Nullable
        Bitmap getBitmap();

        int getWidth();

        int getHeight();

        boolean hasExtraBitmap();

        @Nullable
        Bitmap getExtraBitmap();

        boolean hasBounds();

        @Nullable
        Rect getBounds();

        boolean hasSecondaryBitmap();

        @Nullable
        Bitmap getSecondaryBitmap();

        boolean isPlainBitmap();
    }

    public interface BitmapLayer {
        void setBitmap(@Nullable Bitmap bitmap);

        void setExtraBitmap(Bitmap bitmap);

        void setSecondaryBitmap(Bitmap bitmap, Rect bounds);

        void clear();
    }

    public boolean previewMode = true;
    public BitmapSource sourceHolder;
    public BitmapLayer resultHolder;

    public boolean isPreviewMode() {
        return previewMode;
    }

    public BitmapSource getSourceHolder() {
        return sourceHolder;
    }

    public BitmapLayer getResultHolder() {
        return resultHolder;
    }

    /** Back to a fresh step: preview mode, no bitmaps. */
    public void init() {
        previewMode = true;
        sourceHolder = null;
        resultHolder = null;
    }

    public String getTag() {
        return getClass().getName();
    }

    /** The step's own work, on its source and result (or on the preview in preview mode). */
    public void applyTransform() {
    }

    @NonNull
    public abstract MODE getMode();

    @NonNull
    public abstract Operator.Priority getPriority();
}
