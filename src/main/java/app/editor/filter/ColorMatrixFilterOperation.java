/*
 * Builds one color filter from saturation, contrast and brightness, and applies it either to the
 * editor's live preview paint or to the source bitmaps. In preview mode the work runs at once on
 * the main thread: it changes the preview's paint and hands that paint back. Otherwise it runs on
 * a background thread, draws each available source bitmap onto itself through the filter and
 * stores it in the result holder. The three matrices are chained with postConcat, so saturation is
 * applied first, then contrast, then brightness.
 */
package app.editor.filter;

import androidx.annotation.NonNull;

import operation.PaintOperation;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class ColorMatrixFilterOperation extends PaintOperation {

    /**
     * With the defaults 0, 1 and 0 the filter is the identity: no brightness offset, full
     * saturation and a contrast scale of 1.
     */
    public float brightness = 0.0f;
    public float saturation = 1.0f;
    public float contrast = 0.0f;

    @Override
    @NonNull
    public AbstractOperation.MODE getMode() {
        return isPreviewMode() ?
                AbstractOperation.MODE.INSTANT_MAIN_THREAD : AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @Override
    public void apply() {
        android.graphics.Paint paint;
        if (isPreviewMode()) {
            paint = this.editorPreview.getPreviewPaint();
            this.previewPaint = paint;
        } else {
            paint = new android.graphics.Paint();
        }

        float brightness = this.brightness;
        float contrast = this.contrast;
        float saturation = this.saturation;

        android.graphics.ColorMatrix imageMatrix = new android.graphics.ColorMatrix();

        android.graphics.ColorMatrix saturationMatrix = new android.graphics.ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        imageMatrix.postConcat(saturationMatrix);

        // Contrast scales each channel around mid grey. For contrast 1, scale is 2 and translate
        // is (-1 + 0.5) * 255 = -127.5, so 127.5 stays where it is and 200 becomes 272.5, which
        // the filter clamps to 255.
        float scale = contrast + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;
        float[] contrastMatrixArray = new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
        android.graphics.ColorMatrix contrastMatrix = new android.graphics.ColorMatrix(contrastMatrixArray);
        imageMatrix.postConcat(contrastMatrix);

        // Brightness is a fraction of the full channel range, so 0.2 adds 51 to red, green and
        // blue.
        brightness *= 255;
        float brightnessMatrixArray[] = new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0};
        android.graphics.ColorMatrix brightnessMatrix = new android.graphics.ColorMatrix(brightnessMatrixArray);
        imageMatrix.postConcat(brightnessMatrix);

        android.graphics.ColorMatrixColorFilter filter = new android.graphics.ColorMatrixColorFilter(imageMatrix);
        paint.setColorFilter(filter);

        if (isPreviewMode()) {
            this.editorPreview.setPreviewPaint(this.previewPaint);
        } else {
            AbstractOperation.BitmapLayer result = getResultHolder();
            AbstractOperation.BitmapSource source = getSourceHolder();
            android.graphics.Canvas mainCanvas;
            // If the source has no main bitmap, no main bitmap is set on the result.
            if (source.hasBitmap()) {
                android.graphics.Bitmap mainBitmap = source.getBitmap();
                mainCanvas = new android.graphics.Canvas(mainBitmap);
                // Drawing a bitmap onto a canvas backed by that same bitmap filters it in place.
                // The source bitmap itself is therefore changed and then handed on as the result.
                mainCanvas.drawBitmap(mainBitmap, 0, 0, paint);
                result.setBitmap(mainBitmap);
            }
            // The preview bitmap is rendered only if the source actually has one.
            if (source.hasSecondaryBitmap()) {
                android.graphics.Bitmap previewBitmap = source.getSecondaryBitmap();
                android.graphics.Canvas previewCanvas = new android.graphics.Canvas(previewBitmap);
                previewCanvas.drawBitmap(previewBitmap, 0, 0, paint);
                // The source bounds are passed along unchanged with the filtered secondary bitmap.
                result.setSecondaryBitmap(previewBitmap, source.getBounds());
            }
        }
    }

    @NonNull
    @Override
    public Operator.Priority getPriority() {
        return Operator.Priority.ColorMatrix;
    }

    @Override
    public String getFilterName() {
        return ColorMatrixFilterOperation.class.getName();
    }
}
