package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Colour reduction by mode: 0 the four-colour CGA palette, 1 colour inversion, 2 grayscale.
 */
public class ColorModeFilter extends GPUImageFilter {
    public final int mode;

    public ColorModeFilter(int mode) {
        this.mode = mode;
    }
}
