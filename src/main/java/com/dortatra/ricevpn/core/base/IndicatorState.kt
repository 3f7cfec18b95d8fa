package com.dortatra.ricevpn.core.base

/**
 * What a screen's loading indicator shows: Hide hides it, every other state shows it.
 */
sealed class IndicatorState {
    object Hide : IndicatorState()

    class Error(message: String? = null, val throwable: Throwable? = null) : IndicatorState() {
        val message: String? = message ?: throwable?.localizedMessage

        fun text(): String = message.orEmpty()
    }
}

typealias IndicatorError = IndicatorState.Error

val IndicatorSuccess = IndicatorState.Hide

/** The loading state shown while work runs. */
object DispatcherProvider : IndicatorState()

object LoadingState {
    val Loading: IndicatorState = DispatcherProvider
    val Done: IndicatorState = IndicatorState.Hide
}
