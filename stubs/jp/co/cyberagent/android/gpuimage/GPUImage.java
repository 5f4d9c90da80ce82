// Stand-in for GPUImage's offscreen GL image processor (no OpenGL ES under this host): keeps the image and filter, hands the image back.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private final Context context;
    private final GPUImageRenderer renderer;
    private GPUImageFilter filter;
    private Bitmap currentBitmap;

    public GPUImage(Context context) {
        this.context = context;
        this.filter = new GPUImageFilter();
        this.renderer = new GPUImageRenderer(filter);
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        renderer.imageWidth = bitmap.getWidth();
        renderer.imageHeight = bitmap.getHeight();
        renderer.adjustImageScaling();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        renderer.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(currentBitmap);
    }

    /**
     * The library draws the filter offscreen with OpenGL; here the filter only learns the output
     * size, and an unfiltered ARGB_8888 copy comes back.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        renderer.outputWidth = bitmap.getWidth();
        renderer.outputHeight = bitmap.getHeight();
        filter.onOutputSizeChanged(bitmap.getWidth(), bitmap.getHeight());
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
