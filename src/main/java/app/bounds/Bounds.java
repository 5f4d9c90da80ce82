/*
 * Holds four public, mutable integer edges with no logic or checks.
 */
package app.bounds;

public final class Bounds {
    public int right;
    public int left;
    public int top;
    public int bottom;
}
