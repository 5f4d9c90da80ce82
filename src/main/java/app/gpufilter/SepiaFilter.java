package app.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Highlights and shadows ("HS"): shadows lifts the dark tones (0 to 1), highlights darkens the
 * light ones (1 leaves them).
 */
public class SepiaFilter extends GPUImageFilter {
    public float shadows = 0.0f;
    public float highlights = 1.0f;
    public int shadowsLocation;
    public int highlightsLocation;

    public void setFloat(float value, int location) {
        setFloat(location, value);
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
        setFloat(highlightsLocation, highlights);
    }
}
