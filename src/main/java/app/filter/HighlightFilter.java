/*
 * Brightens pixels by adding the same amount to red, green and blue. That amount is a shadow term
 * that peaks at mid tones plus a highlight term that grows with brightness. Both uniform locations
 * are found in onInit, and the stored values are pushed again in onInitialized.
 */
package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Highlights and shadows: primaryValue brightens the light tones, secondaryValue lifts the dark
 * ones (0 leaves them as they are).
 */
public class HighlightFilter extends GPUImageFilter {
    /**
     * l is 0.3 times the channel sum, so white gives 0.9 and highlights 0.5 adds 0.5 * 0.81 =
     * 0.405; the shadow term peaks at l 0.5, adding a quarter of shadows. Both terms clamp at 0,
     * so negative values add nothing.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform lowp float highlights;\nuniform lowp float shadows;\nconst mediump vec3 W = vec3(0.3, 0.3, 0.3);\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n mediump float l = dot(c.rgb, W);\n"
            + " mediump float s = clamp(shadows * l * (1.0 - l), 0.0, 1.0);\n mediump float h = clamp(highlights * l * l, 0.0, 1.0);\n"
            + " gl_FragColor = vec4(clamp(c.rgb + vec3(s + h), 0.0, 1.0), c.a);\n}";

    public float primaryValue;
    public float secondaryValue;
    public int highlightsLocation;
    public int shadowsLocation;

    public HighlightFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setParams(primaryValue, secondaryValue);
    }

    public void setParams(float highlights, float shadows) {
        primaryValue = highlights;
        secondaryValue = shadows;
        setFloat(highlightsLocation, highlights);
        setFloat(shadowsLocation, shadows);
    }
}
