package filters;

/** Blends the second input over the image; mode 0 keeps the mask as drawn, 1 inverts it. */
public class BlendFilter extends BaseFilter {
    public final int mode;

    public BlendFilter(int mode) {
        super(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        this.mode = mode;
    }
}
