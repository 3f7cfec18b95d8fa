/*
 * Routes connect, disconnect and state reads to one of three protocol managers, chosen by
 * protocol, which init sets from the saved preference through reset. stateFlow combines the three
 * state flows and maps each combination to the chosen protocol's state, so protocol is read at
 * emission time: changing it alone emits nothing until one of the three flows changes. The state
 * getter reads the chosen manager's current value at once.
 */
package com.dortatra.ricevpn.core.manager

import android.content.Context
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.ProtocolEnum
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.strongswan.android.logic.VpnStateService

/**
 * Sends connect and disconnect to the manager of the protocol saved in the VPN-protocol dialog.
 */
class ProtocolManager(
    val ikev2Manager: IKEV2Manager,
    val openVpnManager: OpenVPNManager,
    val wireguardManager: VpnManager,
    private val scope: CoroutineScope,
    private val store: PreferenceStore,
) {
    var protocol: ProtocolEnum = ProtocolEnum.IKEv2

    /**
     * protocol is declared above, so it already holds IKEv2 when reset overwrites it with the
     * saved choice.
     */
    init {
        reset()
    }

    /** The chosen protocol's state out of the three. */
    val stateFlow: Flow<VpnStateService.State> =
        combine(ikev2Manager.vpnState, openVpnManager.state, wireguardManager.state, toStateTriple)
            .map { (ikev2, openVpn, wireguard) ->
                when (protocol) {
                    ProtocolEnum.IKEv2 -> ikev2
                    ProtocolEnum.OpenVPN -> openVpn
                    ProtocolEnum.Wireguard -> wireguard
                }
            }

    val state: VpnStateService.State
        get() = when (protocol) {
            ProtocolEnum.IKEv2 -> ikev2Manager.vpnState.value
            ProtocolEnum.OpenVPN -> openVpnManager.state.value
            ProtocolEnum.Wireguard -> wireguardManager.state.value
        }

    /** Takes up the protocol saved last. */
    fun reset() = onProtocolIndex(store.get(PreferenceKeys.SELECTED_PROTOCOL, ProtocolEnum.IKEv2.ordinal))

    fun connect(context: Context, server: VpnServer) {
        when (protocol) {
            // Only IKEv2 connect suspends, so it is launched in the scope and returns before
            // connecting.
            ProtocolEnum.IKEv2 -> scope.launch { ikev2Manager.connect(server) }
            ProtocolEnum.OpenVPN -> openVpnManager.connect(server.ovpnFile.toByteArray(), server)
            ProtocolEnum.Wireguard -> wireguardManager.connect(server)
        }
    }

    fun disconnect() {
        when (protocol) {
            // The interface has no disconnect, so this casts to the implementation; with no bound
            // state service the call does nothing.
            ProtocolEnum.IKEv2 -> (ikev2Manager as IKEV2ManagerImpl).vpnStateService?.disconnect()
            ProtocolEnum.OpenVPN -> openVpnManager.disconnect()
            ProtocolEnum.Wireguard -> wireguardManager.disconnect()
        }
    }
}
