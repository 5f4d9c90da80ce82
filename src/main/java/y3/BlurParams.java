package y3;

/**
 * Where and how strongly BlurView2 blurs: the blurred layer's offset and the blur radius.
 */
public final class BlurParams {
    public int x;
    public int y;
    public int radius;
}
