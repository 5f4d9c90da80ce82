package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A result still to come: P registers a handler that is called once, when it completes, with null
 * on success or with the failure; getCompleted reads the value after success.
 */
public interface e0_2 {
    void P(Function1<? super Throwable, Unit> handler);

    Object getCompleted();
}
