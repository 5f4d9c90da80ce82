package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Reduces each colour channel to levels steps; mode 0 is the Kuwahara painting look.
 */
public class PosterizeFilter extends GPUImageFilter {
    public final int mode;
    public int levels = 10;
    public int levelsLocation;

    public PosterizeFilter(int mode) {
        this.mode = mode;
    }

    public void applyLevels(int levels, int location) {
        setInteger(location, levels);
    }
}
