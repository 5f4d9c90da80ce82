package app.gpufilter;

/**
 * The toon look after a light blur, so fewer outlines come from noise.
 */
public class SmoothToonFilter extends ToonFilter {
    public float blurSize = 0.5f;
}
