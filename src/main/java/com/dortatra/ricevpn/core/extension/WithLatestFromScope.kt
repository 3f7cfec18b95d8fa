package com.dortatra.ricevpn.core.extension

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The scope waits for its launched child, so completion also waits until other completes.
 */
internal suspend inline fun <T, R, V> Flow<T>.collectWithLatest(
    other: Flow<R>,
    collector: FlowCollector<V>,
    crossinline transform: suspend (T, R) -> V,
) = coroutineScope {
    val latestB = AtomicReference<R?>()

    launch {
        collectLatestInto(other, this@coroutineScope, latestB)
    }

    collect { value ->
        val b = latestB.get()
        // Values are dropped until other emits a non-null value.
        if (b != null) {
            collector.emit(transform(value, b))
        }
    }
}
