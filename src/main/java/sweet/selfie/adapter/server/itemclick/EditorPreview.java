package sweet.selfie.adapter.server.itemclick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.AbstractConfig;

/**
 * Shows the photo being edited. Its operator holds the edits; preview-mode operations change
 * the view, export runs them on the full image.
 */
public class EditorPreview extends AppCompatImageView {
    public interface PreviewCallback {
    }

    public interface EditorListener {
    }

    public interface PreviewListener extends EditorListener {
    }

    public PreviewCallback exportCallback;
    public Operator operationHandler = new Operator();
    public EditorListener listener;
    public Bitmap savedBitmap;
    public Paint previewPaint = new Paint();
    public final CropOverlay cropOverlay = new CropOverlay();
    public AbstractConfig.AspectRatio aspectRatio;

    public EditorPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the photo from a file path (isFile) or a content Uri, and shows it. */
    public boolean loadImage(String source, boolean isFile) {
        Bitmap bitmap = null;
        if (source != null) {
            if (isFile) {
                bitmap = BitmapFactory.decodeFile(source);
            } else {
                try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(source))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }
        if (bitmap == null) return false;
        operationHandler.sourceBitmap = bitmap;
        setImageBitmap(bitmap);
        return true;
    }

    public void applyOrientation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        setRotation(rotation % 360);
        setScaleX(flipHorizontal ? -1f : 1f);
        setScaleY(flipVertical ? -1f : 1f);
    }

    public Paint getPreviewPaint() {
        return previewPaint;
    }

    /** Shows the photo through the paint's colour filter. */
    public void setPreviewPaint(Paint paint) {
        previewPaint = paint;
        setColorFilter(paint.getColorFilter());
    }

    /** The crop's aspect as seen on screen: width and height trade places while turned a quarter. */
    public AbstractConfig.AspectRatio getCurrentRotationBasedAspect() {
        final AbstractConfig.AspectRatio aspect = aspectRatio;
        if (aspect == null || Math.round(getRotation()) % 180 == 0) return aspect;
        return new AbstractConfig.AspectRatio() {
            @Override
            public boolean isFixed() {
                return aspect.isFixed();
            }

            @Override
            public int getWidth() {
                return aspect.getHeight();
            }

            @Override
            public int getHeight() {
                return aspect.getWidth();
            }
        };
    }

    /** The crop frame, kept as fractions of the photo. */
    public static final class CropOverlay {
        public final RectF bounds = new RectF(0f, 0f, 1f, 1f);

        public Rect getCropRect(int width, int height) {
            return new Rect(Math.round(bounds.left * width), Math.round(bounds.top * height),
                    Math.round(bounds.right * width), Math.round(bounds.bottom * height));
        }
    }
}
