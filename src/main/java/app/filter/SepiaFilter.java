/*
 * Blends each pixel toward a sepia tone by an intensity amount on the GPU. The constructor stores
 * the amount, onInit looks up the shader's intensity uniform, and onInitialized then uploads the
 * stored amount through setIntensity.
 */
package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Sepia tone mixed over the image by intensity (0 to 1).
 */
public class SepiaFilter extends GPUImageFilter {
    /**
     * Each sepia channel is a weighted sum of the pixel's RGB, so white gives (1.351, 1.203,
     * 0.937) before output clamping; mix then takes intensity of it, 0 keeping the pixel and 1
     * giving full sepia, with alpha untouched.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float intensity;\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n"
            + " gl_FragColor = vec4(mix(c.rgb, s, intensity), c.a);\n}";

    public float intensity;
    public int intensityLocation;

    /**
     * The int parameter admits only whole amounts here; fractional amounts go through
     * setIntensity.
     */
    public SepiaFilter(int intensity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }
}
