/*
 * OpenVPN contract reporting strongSwan states, connecting from raw profile bytes plus the server,
 * and disconnecting.
 */
package com.dortatra.ricevpn.core.manager

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.StateFlow
import org.strongswan.android.logic.VpnStateService

interface OpenVPNManager {
    val state: StateFlow<VpnStateService.State>

    fun connect(data: ByteArray, vpnServer: VpnServer)

    fun disconnect()
}
