/*
 * Checks how FgsGate holds a xinStop while xinStart calls are pending, and how it releases or
 * cancels that stop as daXuLy reports them; stops counts the runs of the stop.
 */
package billion.group.wireguard_flutter

import org.junit.Assert.*
import org.junit.Test

class FgsGateTest {
    /**
     * JUnit makes a new instance per test, so gate and stops start empty each time.
     */
    private val gate = FgsGate()
    private var stops = 0
    private val stop = Runnable { stops++ }

    @Test
    fun stopWithNoStartPendingRunsAtOnce() {
        gate.xinStop(stop)
        assertEquals(1, stops)
        assertFalse(gate.choDung())
    }

    @Test
    fun stopWaitsForTheLastPendingStart() {
        gate.xinStart {}
        gate.xinStart {}
        gate.xinStop(stop, true)
        assertEquals(0, stops)
        assertTrue(gate.choDung())
        // Of two pending starts, only the last one's daXuLy returns true, and choDung then clears.
        assertFalse(gate.daXuLy(true))
        assertTrue(gate.daXuLy(true))
        assertTrue(gate.dungLaAn())
        assertFalse(gate.choDung())
    }

    @Test
    fun failedStartDropsTheStopOnlyWhenNoneRemain() {
        gate.xinStart {}
        gate.xinStart {}
        gate.xinStop(stop)
        assertFalse(gate.daXuLy(false))
        assertTrue(gate.choDung())
        // The stop also waits through failed starts, and choDung clears only once none remain.
        assertFalse(gate.daXuLy(false))
        assertFalse(gate.choDung())
    }

    @Test
    fun newStartCancelsDeferredStop() {
        gate.xinStart {}
        gate.xinStop(stop)
        gate.xinStart {}
        // A start made after the stop cancels the deferred stop, and the second daXuLy returns
        // false.
        assertFalse(gate.choDung())
        gate.daXuLy(true)
        assertFalse(gate.daXuLy(true))
    }

    @Test
    fun throwingStartIsNotCounted() {
        // A start whose block throws is not counted, so the stop runs at once.
        runCatching { gate.xinStart { throw IllegalStateException("boom") } }
        gate.xinStop(stop)
        assertEquals(1, stops)
    }
}
