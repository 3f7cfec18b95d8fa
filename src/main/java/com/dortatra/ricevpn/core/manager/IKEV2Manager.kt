/*
 * IKEv2 contract: a strongSwan state flow to observe and a suspending connect per server.
 */
package com.dortatra.ricevpn.core.manager

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.StateFlow
import org.strongswan.android.logic.VpnStateService

interface IKEV2Manager {
    val vpnState: StateFlow<VpnStateService.State>

    suspend fun connect(vpnServer: VpnServer)
}
