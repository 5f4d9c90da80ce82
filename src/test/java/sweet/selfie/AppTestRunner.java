package sweet.selfie;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every class under "kotlin." to the plain class loader, which would split the
 * app's own helpers there (kotlin.reflect.AppHelpers ...) from the android classes they use: this runner
 * loads that package inside the sandbox too.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        // Sandboxes are shared between configurations that compare equal, and that comparison
        // skips packagesToNotAcquire: the instrumented helper marks this configuration apart.
        builder.addInstrumentedClass("kotlin.reflect.AppHelpers");
        return builder.build();
    }
}
