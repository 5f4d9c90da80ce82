package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Accessor used on Java versions before 9, where setAccessible(true) is called directly.
 */
public final class LegacyAccessibleSetter extends ReflectionAccessor {

    /**
     * Nothing is caught, so any exception from setAccessible reaches the caller.
     */
    @Override
    public final void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
