package filters;

import java.util.Arrays;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import app.filter.SharpenFilter;
import app.gpufilter.ColorModeFilter;
import app.gpufilter.ConvolutionFilter;
import app.gpufilter.EmbossFilter;
import app.gpufilter.GroupFilter;
import app.gpufilter.PosterizeFilter;
import app.gpufilter.SepiaFilter;
import app.gpufilter.SketchFilter;
import app.gpufilter.TwoPassFilter;

/**
 * The effect screen's filters: the CGE configs of the "FT" and "BT" lists and the GPUImage
 * filters of the art list, applied to the full photo (gpuOriginal) or its thumbnail
 * (gpuPreview).
 */
public class EffectFilters {
    /** 105 CGE filter configs: a tone curve, then saturation and hue, each step a little apart. */
    public static final String[] FILTER_CONFIGS = new String[105];

    static {
        for (int i = 0; i < FILTER_CONFIGS.length; i++) {
            int lift = (i % 7) * 12;
            FILTER_CONFIGS[i] = String.format(Locale.US,
                    "@curve RGB(0,%d)(128,%d)(255,%d) @adjust saturation %.2f @adjust hue %d",
                    lift, 128 + (i % 3) * 16 - 16, 255 - (i % 4) * 10, 0.6f + (i % 5) * 0.2f, (i * 23) % 360);
        }
    }

    public GPUImage gpuOriginal;
    public GPUImage gpuPreview;
    public SharpenFilter sharpenFilter = new SharpenFilter(0);
    public EmbossFilter embossFilter = new EmbossFilter();
    public PosterizeFilter posterizeFilter = new PosterizeFilter(1);
    public ConvolutionFilter convolutionFilter = new ConvolutionFilter();
    public SketchFilter sketchFilter = new SketchFilter();
    /** Sobel edge detection ("SED"): grayscale, then the edge pass at position 1. */
    public GroupFilter edgeGroup = new GroupFilter(Arrays.<GPUImageFilter>asList(new ColorModeFilter(2), new TwoPassFilter()));
    public SepiaFilter sepiaFilter = new SepiaFilter();

    /** Maps a slider position (0 to 100) linearly onto min..max. */
    public static float scaleValue(int progress, float min, float max) {
        return (max - min) * progress / 100.0f + min;
    }
}
