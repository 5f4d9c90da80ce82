package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A 3x3 convolution with the given kernel (row-major, nine values).
 */
public class ConvolutionFilter extends GPUImageFilter {
    public float[] kernel = {0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    public void setKernel(float[] kernel) {
        this.kernel = kernel;
    }
}
