package filter;

/**
 * The GPU pass settings of the mask screen: the hue turn, in degrees, given to the gradient.
 */
public class GpuFilterHolder {
    public float hue;
}
