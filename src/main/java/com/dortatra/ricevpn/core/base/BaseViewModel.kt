/*
 * Funnels loading, error and hide signals from wrapped flows and from coroutines started with the
 * shared exception handler into one indicator stream held by each view model.
 */
package com.dortatra.ricevpn.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.Logger

open class BaseViewModel : ViewModel() {
    /**
     * With no replay, states emitted while nobody collects are dropped; the one buffer slot lets
     * an emit return before a slow collector takes it.
     */
    val indicatorFlow = MutableSharedFlow<IndicatorState>(extraBufferCapacity = 1)
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        viewModelScope.launch {
            indicatorFlow.emit(IndicatorState.Error(throwable = exception))
            indicatorFlow.emit(value = IndicatorState.Hide)
        }
    }

    // Shows the given indicator while the flow runs, reports failures and hides it when done.
    fun <T> Flow<T>.transformLoading(indicator: IndicatorState): Flow<T> {
        return this
            .onStart { indicatorFlow.emit(indicator) }
            .catch {
                Logger.e()
                indicatorFlow.emit(IndicatorState.Error(throwable = it))
            }
            .onCompletion { indicatorFlow.emit(IndicatorState.Hide) }
    }

    /** Runs the block, reporting a failure as Error then Hide. */
    fun safeLaunch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(exceptionHandler, block = block)

    /**
     * The default block logs and emits Error but no Hide, unlike transformLoading.
     */
    fun <T> Flow<T>.catchFlow(
        block: suspend (Throwable) -> Unit = {
            Logger.e()
            indicatorFlow.emit(IndicatorState.Error(throwable = it))
        },
    ): Flow<T> = catch { block(it) }
}
