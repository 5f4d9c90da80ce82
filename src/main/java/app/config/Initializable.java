/*
 * Single-method contract for an initialization step, also inherited by AppModule.
 */
package app.config;

@Deprecated
public interface Initializable {
    void initialize();
}
