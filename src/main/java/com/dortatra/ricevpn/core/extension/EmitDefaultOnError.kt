package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * The error is not rethrown; downstream receives defaultValue in its place.
 */
internal suspend fun <T> FlowCollector<T>.emitDefaultOnError(defaultValue: T, e: Throwable) {
    Logger.e()
    // fall back to the default value after an error
    emit(defaultValue)
}
