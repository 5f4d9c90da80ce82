package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Pencil sketch: inverted Sobel edges on white.
 */
public class SketchFilter extends GPUImageFilter {
}
