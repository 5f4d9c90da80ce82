/*
 * Creates an AppModule from a fully qualified class name by reflection: it loads the class,
 * invokes its declared no-argument constructor, and checks the resulting type.
 */
package app.config;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static AppModule createModule(java.lang.String className) {
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes IllegalArgumentException, while construction failures and a
            // wrong type become RuntimeException.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module;
        try {
            module = moduleClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(moduleClass, e);
            // throwInstantiationError always throws, but the compiler cannot see that, so throw
            // null keeps module definitely assigned for the code below.
            throw null; // unreachable, needed for compilation
        } catch (IllegalAccessException e) {
            throwInstantiationError(moduleClass, e);
            throw null;
        } catch (NoSuchMethodException e) {
            throwInstantiationError(moduleClass, e);
            throw null;
        } catch (InvocationTargetException e) {
            throwInstantiationError(moduleClass, e);
            throw null;
        }

        // A class that constructs fine but does not implement AppModule fails here, with the
        // instance's toString in the message.
        if (!(module instanceof AppModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }

        return (AppModule) module;
    }

    public static void throwInstantiationError(Class klass, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + klass, e);
    }
}
