package app.reflect;

import com.google.gson.internal.n_2;

import java.lang.reflect.AccessibleObject;

/**
 * Makes an AccessibleObject accessible. The static {@link ReflectionAccessor#instance} picks the
 * implementation by the Java major version: one for versions before 9, another from 9 on.
 */
public abstract class ReflectionAccessor {
    /**
     * Chosen once when the class initializes, so every caller shares this single accessor.
     */
    public static final ReflectionAccessor instance =
            n_2.a < 9 ? new LegacyAccessibleSetter()
                    : new Java9AccessibleSetter();

    public ReflectionAccessor() {
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
