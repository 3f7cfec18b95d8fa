/*
 * Drives a WireGuard tunnel through a GoBackend and reports progress as VpnStateService states.
 * The backend is built in the background at construction, so connect and disconnect launch
 * coroutines that wait for it before calling setState. Each job first emits CONNECTING or
 * DISCONNECTING and emits the final state only after the backend call returns. currentServer links
 * the two calls, because disconnect can only bring down the server that connect recorded.
 */
package com.dortatra.ricevpn.core.manager

import android.app.Activity
import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import org.strongswan.android.logic.VpnStateService
import scope.AppScope

/**
 * Wireguard protocol implementation for [VpnManager]
 */
class WireguardManagerImpl(
    override val coroutineContext: CoroutineDispatcher,
    private val scope: AppScope,
    private val context: Activity,
) : VpnManager, CoroutineScope, DefaultLifecycleObserver {
    override val state: MutableStateFlow<VpnStateService.State> =
        MutableStateFlow(VpnStateService.State.DISABLED)
    /**
     * Holds the elapsedRealtime millisecond value taken when the connection came up, and 0 while
     * not connected.
     */
    override val connectedSince: MutableStateFlow<Long> = MutableStateFlow(0L)

    /**
     * Set only after setState UP returns, so a failed connect leaves the previous value in place.
     */
    override var currentServer: VpnServer? = null
    /**
     * Completed once init has built the backend, or with its failure; connect and disconnect await
     * it, so they suspend until then.
     */
    private val backend: CompletableDeferred<Backend> = CompletableDeferred()

    init {
        Logger.debug()
        launch(scope) {
            runCatching {
                GoBackend(
                    context
                )
            }.onSuccess {
                backend.complete(it)
            }.onFailure {
                // If construction throws, every later await rethrows the same error, so each
                // connect or disconnect fails through the exception handler.
                backend.completeExceptionally(it)
            }
        }
    }

    private suspend fun handleException(throwable: Throwable) {
        Logger.error(throwable.localizedMessage)
        Toast.makeText(
            context,
            "An error occurred while using the Wireguard protocol",
            Toast.LENGTH_SHORT
        ).show()
        state.emit(VpnStateService.State.DISABLED)
    }

    // Reports failures of the launched connection jobs and resets the state
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        launch { handleException(throwable) }
    }

    override fun connect(vpnServer: VpnServer) {
        launch(exceptionHandler + scope) {
            state.emit(VpnStateService.State.CONNECTING)
            // A throw here skips the lines below, so state stays CONNECTING until the handler
            // emits DISABLED.
            backend.await().setState(vpnServer, Tunnel.State.UP, vpnServer.getConfig())

            currentServer = vpnServer

            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // the connected duration stays correct.
            connectedSince.emit(SystemClock.elapsedRealtime())
            state.emit(VpnStateService.State.CONNECTED)
        }
    }

    override fun disconnect() {
        launch(exceptionHandler + scope) {
            state.emit(VpnStateService.State.DISCONNECTING)
            // With no recorded server the backend is never called, yet state still ends at
            // DISABLED.
            currentServer?.let {
                backend.await().setState(it, Tunnel.State.DOWN, it.getConfig())
                currentServer = null
            }
            connectedSince.emit(0L)
            state.emit(VpnStateService.State.DISABLED)
        }
    }
}
