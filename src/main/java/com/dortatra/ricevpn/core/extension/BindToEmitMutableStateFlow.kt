/*
 * Wraps a state flow of unknown element type so that invoking it emits the value, which becomes
 * the flow's current value.
 */
package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.flow.MutableStateFlow

internal class BindToEmitMutableStateFlow(private val receiver: MutableStateFlow<*>) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(value: Any?) = (receiver as MutableStateFlow<Any?>).emit(value)
}
