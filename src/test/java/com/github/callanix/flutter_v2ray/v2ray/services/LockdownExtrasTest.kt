/*
 * doc returns [alwaysOn, lockdown] at level 29 and above. It returns null below 29, for a null
 * service, or when a read throws. chuoi gives empty text when its first argument is false, else
 * "1" or "0" from the second.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import org.junit.Assert.*
import org.junit.Test

class LockdownExtrasTest {
    private fun svc(alwaysOn: () -> Boolean) = object : LockdownExtras.DichVu {
        override fun alwaysOn() = alwaysOn()
        override fun lockdown() = false
    }

    @Test
    fun flagsAreReadInOrderOrNotAtAll() {
        assertArrayEquals(booleanArrayOf(true, false), LockdownExtras.doc(29, svc { true }))
        assertNull(LockdownExtras.doc(28, svc { true }))
        assertNull(LockdownExtras.doc(35, null))
        assertNull(LockdownExtras.doc(35, svc { error("denied") }))
    }

    @Test
    fun textHasThreeStates() {
        assertEquals("", LockdownExtras.chuoi(false, true))
        assertEquals("1", LockdownExtras.chuoi(true, true))
        assertEquals("0", LockdownExtras.chuoi(true, false))
    }
}
