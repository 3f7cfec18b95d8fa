/*
 * VPN manager contract exposing mutable state and connect-time flows plus a settable current
 * server, with connect and disconnect.
 */
package com.dortatra.ricevpn.core.manager

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.MutableStateFlow
import org.strongswan.android.logic.VpnStateService

interface VpnManager {
    val state: MutableStateFlow<VpnStateService.State>
    val connectedSince: MutableStateFlow<Long>
    var currentServer: VpnServer?

    fun connect(vpnServer: VpnServer)

    fun disconnect()
}
