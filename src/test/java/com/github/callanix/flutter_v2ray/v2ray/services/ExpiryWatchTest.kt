/*
 * Runs ExpiryWatch on a fake clock whose sleeper only moves now forward, so waiting loops end at
 * once and their elapsed time is read from now.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import com.github.callanix.flutter_v2ray.v2ray.services.ExpiryWatch.Verdict
import org.junit.Assert.*
import org.junit.Test

class ExpiryWatchTest {
    private var now = 0L
    private val clock = ExpiryWatch.Clock { now }
    private val sleeper = ExpiryWatch.Sleeper { now += it }

    @Test
    fun failingProbeWithNetworkExpiresAndLockdownKeepsProbing() {
        var probes = 0
        var hooked = 0
        // The probe fails 23 times and then passes. The run ends at 20 000 + 2 × 5 000 ms with OK
        // and one hook call, which shows that lockdown kept probing after expiry instead of
        // tearing down.
        val v = ExpiryWatch.runWithLockdown({ ++probes > 23 }, { true }, clock, sleeper, { true },
            { hooked++ }, ExpiryWatch.EXPIRY_MS, ExpiryWatch.MAX_WAIT_MS, ExpiryWatch.STEP_MS,
            ExpiryWatch.PROOF_STEP_MS)
        assertEquals(Verdict.OK, v)
        assertEquals(1, hooked)
        assertEquals(20_000L + 2 * 5_000L, now)
    }

    @Test
    fun networkLossRestartsExpiryButNotGiveUp() {
        val w = ExpiryWatch(0, 20_000, 30_000)
        assertEquals(Verdict.WAIT, w.tick(0, true, false))
        // Network loss at 10 000 keeps 29 999 at WAIT, yet GAVE_UP still comes at 30 000, counted
        // from the start at 0.
        assertEquals(Verdict.WAIT, w.tick(10_000, false, false))
        assertEquals(Verdict.WAIT, w.tick(29_999, true, false))
        assertEquals(Verdict.GAVE_UP, w.tick(30_000, true, false))
    }

    @Test
    fun throwingChecksExpireAndUnreadableLockdownTearsDown() {
        var hooked = false
        // Probe and network checks that throw count as failures, so 2 000 ms brings EXPIRED, and
        // an unreadable lockdown setting gives that verdict without calling the hook.
        val v = ExpiryWatch.runWithLockdown({ error("probe") }, { error("net") }, clock, sleeper,
            { error("setting") }, { hooked = true }, 2_000, 60_000, 1_000, 5_000)
        assertEquals(Verdict.EXPIRED, v)
        assertFalse(hooked)
    }

    @Test
    fun interruptedSleepGivesUpAndKeepsTheFlag() {
        val v = ExpiryWatch.run({ false }, { false }, clock, { throw InterruptedException() }, 1, 1, 1)
        assertEquals(Verdict.GAVE_UP, v)
        // run sets the interrupt flag again after the interrupted sleep; Thread.interrupted()
        // checks and clears it so later tests start clean.
        assertTrue(Thread.interrupted())
    }

    @Test
    fun systemStartIsNoOpWhenPreparedBeforeButNotNow() {
        assertTrue(ExpiryWatch.systemStartIsNoOp(false, true))
        assertFalse(ExpiryWatch.systemStartIsNoOp(true, true))
        assertFalse(ExpiryWatch.systemStartIsNoOp(false, false))
    }
}
