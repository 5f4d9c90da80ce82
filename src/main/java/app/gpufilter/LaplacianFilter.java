package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Laplacian edge enhancement; the mode picks the 3x3 kernel (1: the four-neighbour kernel).
 */
public class LaplacianFilter extends GPUImageFilter {
    public final int mode;

    public LaplacianFilter(int mode) {
        this.mode = mode;
    }
}
