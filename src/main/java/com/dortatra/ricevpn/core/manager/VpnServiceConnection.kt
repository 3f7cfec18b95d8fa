/*
 * Links IKEV2ManagerImpl to strongSwan's VpnStateService through a local binding, storing the
 * service on the manager and clearing it on disconnect.
 */
package com.dortatra.ricevpn.core.manager

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import org.strongswan.android.logic.VpnStateService

/**
 * Binds strongSwan's state service to the manager, which then hears each state change.
 */
class VpnServiceConnection(private val manager: IKEV2ManagerImpl) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as VpnStateService.LocalBinder).service
        manager.vpnStateService = service
        service.registerListener(manager)
        // Called right after registering, so the manager reads the current state without waiting
        // for a change.
        manager.stateChanged()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        manager.vpnStateService?.unregisterListener(manager)
        manager.vpnStateService = null
    }
}
