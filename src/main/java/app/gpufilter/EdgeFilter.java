package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Edge pass by mode: 0 directional Sobel, 1 non-maximum suppression ("NMS"), 2 weak pixel
 * inclusion ("WPI").
 */
public class EdgeFilter extends GPUImageFilter {
    public final int mode;

    public EdgeFilter(int mode) {
        this.mode = mode;
    }
}
