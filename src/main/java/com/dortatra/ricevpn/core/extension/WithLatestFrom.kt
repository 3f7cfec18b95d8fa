/*
 * Pairs each upstream value with other's latest non-null value; upstream values arriving before
 * that are dropped.
 */
package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun <T, R, V> Flow<T>.withLatestFrom(
    other: Flow<R>,
    transform: suspend (T, R) -> V,
): Flow<V> = flow {
    collectWithLatest(other, this, transform)
}
