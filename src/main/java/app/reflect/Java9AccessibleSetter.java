package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Accessor used from Java 9 on, where a module may refuse access: the refusal is reported with the
 * member named.
 */
public final class Java9AccessibleSetter extends ReflectionAccessor {

    @Override
    public final void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            throw new com.google.gson.JsonIOException("Cannot make " + ao + " accessible", e);
        }
    }
}
