package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Cartoon look: dark Sobel outlines over colours quantized to a few levels.
 */
public class ToonFilter extends GPUImageFilter {
    public float threshold = 0.2f;
    public float quantizationLevels = 10.0f;
}
