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

object LoadingState {
    /** The loading state shown while work runs. */
    object Loading : IndicatorState()
    val Done: IndicatorState = IndicatorState.Hide
}
