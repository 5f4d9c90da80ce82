/*
 * Combines the initialize and configure contracts; ModuleLoader instantiates and returns this
 * type.
 */
package app.config;

@Deprecated
public interface AppModule extends Initializable, Configurable {}
