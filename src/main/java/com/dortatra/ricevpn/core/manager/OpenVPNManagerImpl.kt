/*
 * Tracks a VPN connection's state for an Activity and starts connect and disconnect requests. The
 * lifecycle callbacks keep a local broadcast receiver registered between onStart and onStop. While
 * it is registered, "connectionState" broadcasts carrying a "state" extra update the state and
 * connectionTime flows. connect and disconnect first emit a transitional state and then hand the
 * work to other components, and later broadcasts report CONNECTED or DISABLED. Every emission runs
 * in a coroutine on the injected dispatcher.
 */
package com.dortatra.ricevpn.core.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dortatra.ricevpn.data.model.VpnServer
import de.blinkt.openvpn.DisconnectVPNActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.strongswan.android.logic.VpnStateService
import scope.AppScope
import logging.Logger

class OpenVPNManagerImpl(
    private val dispatcher: CoroutineDispatcher,
    appScope: AppScope,
    private val context: Activity
) : OpenVPNManager, CoroutineScope, DefaultLifecycleObserver {

    /**
     * Starts at DISABLED and stays there until a broadcast, connect or disconnect changes it.
     */
    override val state: MutableStateFlow<VpnStateService.State> = MutableStateFlow(
        VpnStateService.State.DISABLED,
    )

    // Elapsed realtime at which the connection came up, 0 while not connected.
    val connectionTime = MutableStateFlow<Long>(0)
    init{
        Logger.debug()
    }

    override fun onStart(
        owner: LifecycleOwner
    ) {
        // The receiver is registered only while the owner is started, so broadcasts sent while
        // stopped are missed and state can lag until the next one arrives.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver,
            IntentFilter(ServiceState),
        )
    }


    override fun onStop(
        owner: LifecycleOwner
    ) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, i: Intent) {
            // A missing extra, or one that is not a State, gives null and the broadcast is
            // ignored; only CONNECTED and DISABLED change the flows.
            val status: VpnStateService.State? = i.getSerializableExtra(ConnectState) as? VpnStateService.State
            status?.let {
                when (it) {
                    VpnStateService.State.CONNECTED -> {
                        launch {
                            // The timestamp is emitted before the state, so a collector reacting
                            // to CONNECTED already reads the new connectionTime.
                            connectionTime.emit(SystemClock.elapsedRealtime())
                            state.emit(VpnStateService.State.CONNECTED)
                        }
                    }
                    VpnStateService.State.DISABLED -> {
                        launch {
                            connectionTime.emit(0)
                            state.emit(VpnStateService.State.DISABLED)
                        }
                    }
                    else -> {}
                }
            }
        }

    }

    override fun disconnect() {
        launch {
            state.emit(VpnStateService.State.DISCONNECTING)
        }
        // DISCONNECTING is emitted in a launched coroutine, so it may land after this activity has
        // started.
        val intent = Intent(context, DisconnectVPNActivity::class.java)
        intent.setAction("de.blinkt.openvpn.FORCE_DISCONNECT_VPN")
        context.startActivity(intent)
    }

    override fun connect(
        data: ByteArray,
        vpnServer: VpnServer
    ) {
        launch {
            try {
                state.emit(VpnStateService.State.CONNECTING)
                p2.a.x(
                    context,
                    data,
                    vpnServer.country,
                )
            } catch (e: Exception) {
                // Any exception from the call resets the state from CONNECTING back to DISABLED.
                state.emit(VpnStateService.State.DISABLED)
            }
        }
    }

    override val coroutineContext: CoroutineContext get() = dispatcher


    companion object {
        const val ServiceState = "connectionState"
        const val ConnectState = "state"
    }
}
