/*
 * Sharpens each pixel against its four direct neighbours on the GPU. onInit looks up the three
 * uniforms, onInitialized uploads the stored sharpness, and onOutputSizeChanged uploads the size
 * of one pixel in texture units so the shader samples exactly one pixel away.
 */
package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Sharpens by the difference to the four neighbours (sharpness -4 to 4).
 */
public class SharpenFilter extends GPUImageFilter {
    /**
     * The output is c + sharpness * (c - average of neighbours): with sharpness 1, c = 0.5 and
     * neighbours averaging 0.3, it is 0.5 * 2 - 0.3 = 0.7, so contrast to the surroundings grows,
     * while negative sharpness pulls the pixel toward its neighbours and softens it.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform highp float texelWidth;\nuniform highp float texelHeight;\nuniform lowp float sharpness;\n"
            + "void main() {\n highp vec2 dx = vec2(texelWidth, 0.0);\n highp vec2 dy = vec2(0.0, texelHeight);\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp vec3 n = texture2D(inputImageTexture, textureCoordinate - dx).rgb + texture2D(inputImageTexture, textureCoordinate + dx).rgb"
            + " + texture2D(inputImageTexture, textureCoordinate - dy).rgb + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n"
            + " gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * sharpness * 0.25) - n * sharpness * 0.25, c.a);\n}";

    public float sharpness;
    public int sharpnessLocation;
    public int texelWidthLocation;
    public int texelHeightLocation;

    /**
     * The int parameter admits only whole amounts here; fractional amounts go through
     * setSharpness.
     */
    public SharpenFilter(int sharpness) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.sharpness = sharpness;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // For a 1080-pixel-wide output the offset is 1/1080, one pixel in texture coordinates.
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }
}
