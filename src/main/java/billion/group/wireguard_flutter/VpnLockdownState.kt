package billion.group.wireguard_flutter

import android.net.VpnService

/**
 Cai [LockdownProbe.DichVu] tren [VpnService] that: doc hai co qua
 [VpnService.isAlwaysOn] va [VpnService.isLockdownEnabled].
*/
class VpnLockdownState(private val svc: VpnService) : LockdownProbe.DichVu {
    /**
     * Each call reads the live service flags; nothing is cached between calls.
     */
    override fun alwaysOn(): Boolean = svc.isAlwaysOn()
    override fun lockdown(): Boolean = svc.isLockdownEnabled()
}
