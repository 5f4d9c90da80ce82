package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Emboss: a 3x3 relief kernel scaled by intensity (0 to 4).
 */
public class EmbossFilter extends GPUImageFilter {
    public float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
