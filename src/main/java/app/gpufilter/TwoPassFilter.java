package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Sobel edge detection sampled lineSize pixels apart; the texel offsets are that size in
 * texture units.
 */
public class TwoPassFilter extends GPUImageFilter {
    public float lineSize = 1.0f;
    public float texelWidthOffset;
    public float texelHeightOffset;
    public int texelWidthLocation;
    public int texelHeightLocation;

    public void setFloat(float value, int location) {
        setFloat(location, value);
    }
}
