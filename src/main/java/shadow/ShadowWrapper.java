/*
 * DrawableWrapper subclass whose protected constructor wraps no drawable, with a public constant
 * INITIAL_VALUE of zero.
 */
package shadow;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public final class ShadowWrapper extends DrawableWrapper {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        Math.cos(Math.toRadians(45.0d));
    }

    protected ShadowWrapper() {
        super(null);
    }
}
