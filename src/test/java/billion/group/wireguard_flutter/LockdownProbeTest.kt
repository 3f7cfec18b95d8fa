/*
 * Checks that LockdownProbe.read returns both flags as a map. It returns null when the API level
 * is below 29, when no service is given, or when a flag read throws.
 */
package billion.group.wireguard_flutter

import android.net.VpnService
import android.os.Build
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockdownProbeTest {
    @Test
    fun readsBothFlagsOfTheRunningVpnService() {
        val svc = Robolectric.setupService(VpnService::class.java)
        // A VpnService set up by Robolectric reports neither flag.
        assertEquals(mapOf("alwaysOn" to false, "lockdown" to false),
            LockdownProbe.read(Build.VERSION.SDK_INT, VpnLockdownState(svc)))
    }

    @Test
    fun unknownBelowApi29WithoutServiceOrOnFailure() {
        val on = object : LockdownProbe.DichVu {
            override fun alwaysOn() = true
            override fun lockdown() = true
        }
        val failing = object : LockdownProbe.DichVu {
            override fun alwaysOn() = true
            override fun lockdown(): Boolean = error("denied")
        }
        assertNull(LockdownProbe.read(28, on))
        assertNull(LockdownProbe.read(29, null))
        // One throwing getter makes the whole result null rather than a partial map.
        assertNull(LockdownProbe.read(29, failing))
        assertEquals(mapOf("alwaysOn" to true, "lockdown" to true), LockdownProbe.read(29, on))
    }
}
