/*
 * Runs when the source completes and settles the CallbackToFutureAdapter future the same way.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter

import java.util.concurrent.CancellationException

import kotlinx.coroutines.e0_2

/**
 * Completion handler of MergedListener.attachCompleter: hands the source's outcome to the future's completer.
 */
internal class `CoroutineAdapterKt$asListenableFuture$1$1`(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val source: e0_2,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        when (cause) {
            // The source's completed value is read only when cause is null, meaning the source
            // finished normally; cancellation cancels the future, and any other throwable fails
            // it.
            null -> completer.set(source.getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
