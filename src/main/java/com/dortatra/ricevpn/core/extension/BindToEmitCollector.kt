/*
 * Wraps a shared flow of unknown element type as a suspending callable that emits any value into
 * it.
 */
package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.flow.MutableSharedFlow

internal class BindToEmitCollector(private val receiver: MutableSharedFlow<*>) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(value: Any?) = (receiver as MutableSharedFlow<Any?>).emit(value)
}
