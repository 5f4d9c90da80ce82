/*
 * Holds three drawable arrays for the mask screen and a blend-mode table parallel to the textures,
 * plus a helper that estimates how much heap is still free.
 */
package sweet.selfie.adapter.animation;

import com.sweet.camera.selfie.R;

/**
 * The mask screen's layers: light overlays, textures (with the blend mode of each: 0 screen,
 * 1 multiply, 2 overlay) and colour gradients. Index 0 of each list stands for none.
 */
public final class MaskResources {
    /**
     * There are 28 entries: the "none" item at index 0 followed by 27 light overlays.
     */
    public static final int[] overlayResIds = {R.drawable.qjmask_none, R.drawable.qjmask_light_1, R.drawable.qjmask_light_2, R.drawable.qjmask_light_3,
            R.drawable.qjmask_light_4, R.drawable.qjmask_light_5, R.drawable.qjmask_light_6,
            R.drawable.qjmask_light_7, R.drawable.qjmask_light_8, R.drawable.qjmask_light_9,
            R.drawable.qjmask_light_10, R.drawable.qjmask_light_11, R.drawable.qjmask_light_12,
            R.drawable.qjmask_light_13, R.drawable.qjmask_light_14, R.drawable.qjmask_light_15,
            R.drawable.qjmask_light_16, R.drawable.qjmask_light_17, R.drawable.qjmask_light_18,
            R.drawable.qjmask_light_19, R.drawable.qjmask_light_20, R.drawable.qjmask_light_21,
            R.drawable.qjmask_light_22, R.drawable.qjmask_light_23, R.drawable.qjmask_light_24,
            R.drawable.qjmask_light_25, R.drawable.qjmask_light_26, R.drawable.qjmask_light_27};
    /**
     * There are 21 entries: "none" followed by 20 textures, index for index with
     * textureBlendModes.
     */
    public static final int[] textureResIds = {R.drawable.qjmask_none, R.drawable.qjmask_texture_1, R.drawable.qjmask_texture_2, R.drawable.qjmask_texture_3,
            R.drawable.qjmask_texture_4, R.drawable.qjmask_texture_5, R.drawable.qjmask_texture_6,
            R.drawable.qjmask_texture_7, R.drawable.qjmask_texture_8, R.drawable.qjmask_texture_9,
            R.drawable.qjmask_texture_10, R.drawable.qjmask_texture_11, R.drawable.qjmask_texture_12,
            R.drawable.qjmask_texture_13, R.drawable.qjmask_texture_14, R.drawable.qjmask_texture_15,
            R.drawable.qjmask_texture_16, R.drawable.qjmask_texture_17, R.drawable.qjmask_texture_18,
            R.drawable.qjmask_texture_19, R.drawable.qjmask_texture_20};
    /**
     * There are 21 values, one per textureResIds entry. The pattern repeats 0,1,2, so texture 1
     * uses multiply, texture 2 overlay and texture 3 screen.
     */
    public static final int[] textureBlendModes = {0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2};
    /**
     * There are 15 entries: "none" followed by 14 gradients.
     */
    public static final int[] gradientResIds = {R.drawable.qjmask_none, R.drawable.qjmask_gradient_1, R.drawable.qjmask_gradient_2, R.drawable.qjmask_gradient_3,
            R.drawable.qjmask_gradient_4, R.drawable.qjmask_gradient_5, R.drawable.qjmask_gradient_6,
            R.drawable.qjmask_gradient_7, R.drawable.qjmask_gradient_8, R.drawable.qjmask_gradient_9,
            R.drawable.qjmask_gradient_10, R.drawable.qjmask_gradient_11,
            R.drawable.qjmask_gradient_12, R.drawable.qjmask_gradient_13,
            R.drawable.qjmask_gradient_14};

    /** The heap still free for decoding, in bytes. */
    public static double getHeapBudget() {
        Runtime runtime = Runtime.getRuntime();
        // The result is the heap ceiling minus what is in use (total minus free). For example, max
        // 256 MB with total 100 MB and free 20 MB gives 256-80=176 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
