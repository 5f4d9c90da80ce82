// Stand-in for GPUImage's filter base (no OpenGL ES under this host): keeps its shaders, output size and init state; uniforms go nowhere.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "";
    public static final String NO_FILTER_FRAGMENT_SHADER = "";

    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    public int outputWidth;
    public int outputHeight;
    private boolean isInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * The library compiles and links the shaders here; this stub does nothing, so getProgram keeps
     * returning 0.
     */
    public void onInit() {
    }

    public void onInitialized() {
    }

    public void ifNeedInit() {
        if (!isInitialized) {
            onInit();
            isInitialized = true;
            onInitialized();
        }
    }

    public final void destroy() {
        isInitialized = false;
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return glProgId;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    protected void runOnDraw(Runnable runnable) {
        // no draw pass here: the queued uniform change runs at once
        runnable.run();
    }

    /**
     * These uniform setters are empty here, while the library queues a GL uniform write for the
     * next draw.
     */
    protected void setInteger(int location, int intValue) {
    }

    protected void setFloat(int location, float floatValue) {
    }

    protected void setFloatVec2(int location, float[] arrayValue) {
    }

    protected void setFloatVec3(int location, float[] arrayValue) {
    }

    protected void setFloatVec4(int location, float[] arrayValue) {
    }

    protected void setFloatArray(int location, float[] arrayValue) {
    }

    protected void setUniformMatrix3f(int location, float[] matrix) {
    }

    protected void setUniformMatrix4f(int location, float[] matrix) {
    }
}
