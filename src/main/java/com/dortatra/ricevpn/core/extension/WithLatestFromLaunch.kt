package com.dortatra.ricevpn.core.extension

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow

/**
 * Records other's values; if other ends with a cancellation while this collection is active,
 * outerScope is cancelled with the same exception.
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
    // Not when this collection itself was cancelled, as it is once upstream completes.
    if (isActive) outerScope.cancel(e) else Unit
}
