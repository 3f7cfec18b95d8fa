/*
 * StartKind.of sorts a start first by its intent (null gives STICKY_NULL_INTENT) and then by its
 * command. decide leaves APP_COMMAND starts AS_BEFORE and routes the others by the command,
 * trimmed and read without case: " RG " and "wg" give START_WG_IN_MAIN, "rgx" gives START_RGX, and
 * null or "ovpn" give STOP_AND_NOTIFY.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import com.github.callanix.flutter_v2ray.v2ray.services.AlwaysOnDecision.Action
import com.github.callanix.flutter_v2ray.v2ray.services.AlwaysOnDecision.StartKind
import org.junit.Assert.*
import org.junit.Test

class AlwaysOnDecisionTest {
    @Test
    fun startsAreClassifiedByIntentThenCommand() {
        assertEquals(StartKind.STICKY_NULL_INTENT, StartKind.of(null, "rg"))
        assertEquals(StartKind.SYSTEM_NO_COMMAND, StartKind.of(Any(), null))
        assertEquals(StartKind.APP_COMMAND, StartKind.of(Any(), "rg"))
    }

    @Test
    fun onlyNonAppStartsAreRoutedByCommand() {
        assertEquals(Action.AS_BEFORE, AlwaysOnDecision.decide(StartKind.APP_COMMAND, "rg"))
        assertEquals(Action.START_WG_IN_MAIN, AlwaysOnDecision.decide(StartKind.SYSTEM_NO_COMMAND, " RG "))
        assertEquals(Action.START_WG_IN_MAIN, AlwaysOnDecision.decide(StartKind.STICKY_NULL_INTENT, "wg"))
        assertEquals(Action.START_RGX, AlwaysOnDecision.decide(StartKind.SYSTEM_NO_COMMAND, "rgx"))
        assertEquals(Action.STOP_AND_NOTIFY, AlwaysOnDecision.decide(StartKind.SYSTEM_NO_COMMAND, null))
        assertEquals(Action.STOP_AND_NOTIFY, AlwaysOnDecision.decide(StartKind.STICKY_NULL_INTENT, "ovpn"))
    }
}
