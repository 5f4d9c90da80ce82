/*
 * Applies one tone change, chosen at construction, through a single GPUImage fragment uniform
 * named value. Type 0 selects brightness, 1 contrast, 3 gamma, and every other type saturation.
 * primaryValue starts at the value that leaves the image unchanged. The uniform location is read
 * in onInit, and onInitialized pushes the stored value again, so settings made before the program
 * existed still take effect.
 */
package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One tone filter chosen by type: 0 brightness (-1 to 1), 1 contrast (0 to 4), 3 gamma (0 to 3),
 * 4 saturation (0 to 2). primaryValue is the amount; secondaryValue is unused by these types.
 */
public class AdjustFilter extends GPUImageFilter {
    /**
     * Brightness adds value to each channel: 0.2 turns 0.5 into 0.7.
     */
    public static final String BRIGHTNESS = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float value;\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n gl_FragColor = vec4(c.rgb + vec3(value), c.w);\n}";
    /**
     * Contrast stretches about mid grey: value 2 turns 0.75 into (0.75 - 0.5) * 2 + 0.5 = 1.0.
     */
    public static final String CONTRAST = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float value;\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n gl_FragColor = vec4((c.rgb - vec3(0.5)) * value + vec3(0.5), c.w);\n}";
    /**
     * Gamma raises each channel to the power value: 0.5 with value 2 becomes 0.25.
     */
    public static final String GAMMA = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float value;\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n gl_FragColor = vec4(pow(c.rgb, vec3(value)), c.w);\n}";
    /**
     * Saturation mixes between the weighted grey l and the colour: 0 gives grey, 1 the original,
     * and 2 pushes away from grey.
     */
    public static final String SATURATION = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float value;\n"
            + "const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float l = dot(c.rgb, W);\n"
            + " gl_FragColor = vec4(mix(vec3(l), c.rgb, value), c.w);\n}";

    public final int type;
    public float primaryValue;
    public float secondaryValue;
    public int primaryLocation;

    public AdjustFilter(int type) {
        super(NO_FILTER_VERTEX_SHADER, type == 0 ? BRIGHTNESS : type == 1 ? CONTRAST : type == 3 ? GAMMA : SATURATION);
        this.type = type;
        // 0 adds nothing to brightness, and 1 is the identity for contrast, gamma and saturation.
        this.primaryValue = type == 0 ? 0.0f : 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        primaryLocation = GLES20.glGetUniformLocation(getProgram(), "value");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setParams(primaryValue, secondaryValue);
    }

    public void setParams(float primary, float secondary) {
        primaryValue = primary;
        secondaryValue = secondary;
        // secondary is stored but never sent to the shader.
        setFloat(primaryLocation, primary);
    }
}
