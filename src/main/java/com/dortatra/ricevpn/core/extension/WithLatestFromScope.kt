package com.dortatra.ricevpn.core.extension

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Completes when this flow completes; the collection of other is then cancelled.
 */
internal suspend inline fun <T, R, V> Flow<T>.collectWithLatest(
    other: Flow<R>,
    collector: FlowCollector<V>,
    crossinline transform: suspend (T, R) -> V,
) = coroutineScope {
    val latestB = AtomicReference<R?>()

    val otherJob = launch {
        collectLatestInto(other, this@coroutineScope, latestB)
    }

    collect { value ->
        val b = latestB.get()
        // Values are dropped until other emits a non-null value.
        if (b != null) {
            collector.emit(transform(value, b))
        }
    }
    // Once upstream completes, other is no longer needed, so a hot other can't hold completion.
    otherJob.cancel()
}
