/*
 * Checks ExpiryWatch's verdicts. run and runWithLockdown loop over the probe and network checks
 * using the injected clock and sleeper. The sleeper adds each wait to now, and the clock returns
 * now, so no real time passes. tick is fed times and check results directly.
 */
package billion.group.wireguard_flutter

import billion.group.wireguard_flutter.ExpiryWatch.Verdict
import org.junit.Assert.*
import org.junit.Test

class ExpiryWatchTest {
    private var now = 0L
    private val clock = ExpiryWatch.Clock { now }
    private val sleeper = ExpiryWatch.Sleeper { now += it }

    @Test
    fun failingProbeWithNetworkExpiresAfterExpiryMs() {
        var probes = 0
        val v = ExpiryWatch.run({ probes++; false }, { true }, clock, sleeper,
            ExpiryWatch.EXPIRY_MS, ExpiryWatch.MAX_WAIT_MS, ExpiryWatch.STEP_MS)
        assertEquals(Verdict.EXPIRED, v)
        // With the probe always failing and the network always up, the verdict comes at exactly 20
        // 000 on the clock, after 21 probes.
        assertEquals(20_000L, now)
        assertEquals(21, probes)
    }

    @Test
    fun passingProbeWinsAndNetworkLossRestartsTheStretch() {
        val w = ExpiryWatch(0, 20_000, 600_000)
        assertEquals(Verdict.WAIT, w.tick(0, true, false))
        assertEquals(Verdict.WAIT, w.tick(10_000, false, false))
        assertEquals(Verdict.WAIT, w.tick(15_000, true, false))
        // Losing the network at 10 000 restarts the stretch. Counting from 15 000, 34 999 is one
        // short of 20 000, and 35 000 reaches it.
        assertEquals(Verdict.WAIT, w.tick(34_999, true, false))
        // A passing probe wins even at the expiry moment; the same time without a passing probe
        // expires.
        assertEquals(Verdict.OK, w.tick(35_000, true, true))
        assertEquals(Verdict.EXPIRED, w.tick(35_000, true, false))
    }

    @Test
    fun giveUpCountsFromFirstSightingAcrossDrops() {
        val w = ExpiryWatch(0, 20_000, 30_000)
        assertEquals(Verdict.WAIT, w.tick(0, false, false))
        assertFalse(w.everSawNetwork())
        w.tick(5_000, true, false)
        assertTrue(w.everSawNetwork())
        assertEquals(Verdict.WAIT, w.tick(20_000, false, false))
        // Giving up counts 30 000 from the first sighting at 5 000, not from 0, so 20 000 still
        // waits and 35 000 gives up.
        assertEquals(Verdict.GAVE_UP, w.tick(35_000, false, false))
    }

    @Test
    fun interruptedSleepGivesUpAndKeepsTheFlag() {
        // An interrupted sleep ends in GAVE_UP and restores the interrupt flag, which
        // Thread.interrupted() then reads and clears.
        val v = ExpiryWatch.run({ false }, { false }, clock, { throw InterruptedException() }, 1, 1, 1)
        assertEquals(Verdict.GAVE_UP, v)
        assertTrue(Thread.interrupted())
    }

    @Test
    fun lockdownKeepsProbingUntilTheProbeAnswers() {
        var probes = 0
        var hooked = 0
        val v = ExpiryWatch.runWithLockdown({ ++probes > 5 }, { true }, clock, sleeper,
            { true }, { hooked++; error("hook") }, 2_000, 60_000, 1_000, 5_000)
        assertEquals(Verdict.OK, v)
        assertEquals(1, hooked)
        // The hook runs once even though it throws. Probing continues past the 2 000 expiry until
        // the sixth probe passes, and the clock ends at 2 000 plus two 5 000 waits.
        assertEquals(2_000L + 2 * 5_000L, now)
    }

    @Test
    fun verdictStandsWithoutLockdownAndThrowingChecksFail() {
        var hooked = false
        // A lockdown read of false, of null or one that throws leaves EXPIRED in place, and
        // throwing probe and network checks do not escape.
        for (read in listOf<() -> Boolean?>({ false }, { null }, { error("unreadable") })) {
            val v = ExpiryWatch.runWithLockdown({ error("probe") }, { error("net") }, clock, sleeper,
                { read() }, { hooked = true }, 1_000, 60_000, 1_000, 5_000)
            assertEquals(Verdict.EXPIRED, v)
        }
        assertFalse(hooked)
    }

    @Test
    fun systemStartIsNoOpOnlyWhenUpAndUnwanted() {
        // Of the three pairs tried, only (false, true) counts as a no-op.
        assertTrue(ExpiryWatch.systemStartIsNoOp(false, true))
        assertFalse(ExpiryWatch.systemStartIsNoOp(true, true))
        assertFalse(ExpiryWatch.systemStartIsNoOp(false, false))
    }
}
