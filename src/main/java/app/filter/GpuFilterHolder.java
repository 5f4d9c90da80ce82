/*
 * Turns each pixel's colour about the grey axis, where red, green and blue are equal, by hue
 * degrees, and leaves alpha alone. The uniform location is found in onInit, and the stored hue is
 * pushed again in onInitialized.
 */
package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Hue rotation in degrees (0 to 360).
 */
public class GpuFilterHolder extends GPUImageFilter {
    public static final String SHADER = "precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform mediump float hueAdjust;\n"
            + "void main() {\n vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " float cosA = cos(hueAdjust);\n float sinA = sin(hueAdjust);\n vec3 k = vec3(0.57735);\n"
            + " gl_FragColor = vec4(c.rgb * cosA + cross(k, c.rgb) * sinA + k * dot(k, c.rgb) * (1.0 - cosA), c.a);\n}";

    public float hue = 0.0f;
    public int hueLocation;

    public GpuFilterHolder() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHue(hue);
    }

    public void setHue(float hue) {
        this.hue = hue;
        // Wraps to one turn before converting: 450 becomes 90, about 1.571 radians, and because
        // Java's % keeps the sign, -90 stays -90.
        setFloat(hueLocation, (float) Math.toRadians(hue % 360.0f));
    }
}
