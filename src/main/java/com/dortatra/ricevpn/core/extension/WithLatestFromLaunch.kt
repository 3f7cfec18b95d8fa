package com.dortatra.ricevpn.core.extension

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow

/**
 * Records other's values; if this collection is cancelled, outerScope is cancelled with the same
 * exception.
 */
internal suspend inline fun <R> CoroutineScope.collectLatestInto(
    other: Flow<R>,
    outerScope: CoroutineScope,
    latestB: AtomicReference<R?>,
) = try {
    other.collect { value ->
        latestB.set(value)
    }
} catch (e: CancellationException) {
    outerScope.cancel(e)
}
