/*
 * Keeps the second input image as a plain field for subclasses to read.
 */
package filters;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** GPU filter with a second input image. */
public class BaseFilter extends GPUImageFilter {
    public Bitmap bitmap;

    public BaseFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Only stores the reference.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
