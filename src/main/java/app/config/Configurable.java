/*
 * Single-method contract for a configuration step, inherited by AppModule.
 */
package app.config;

@Deprecated
public interface Configurable {
    void configure();
}
