/*
 * Drives BoLapNhipRgx by hand. The timer's hen queues each task with its delay in pending, and huy
 * removes it by identity. fire runs the one pending task after moving now forward by its delay.
 * The report callback logs the screen flag and elapsed text, then calls onTick, so a test can act
 * on the loop from inside a report; the stop callback records whether daDung was already true with
 * nothing pending.
 */
package com.github.callanix.flutter_v2ray.v2ray.core

import org.junit.Assert.*
import org.junit.Test

class BoLapNhipRgxTest {
    private var now = 50_000L
    private var screenOn = true
    private var running = true
    private val pending = mutableListOf<Pair<Runnable, Long>>()
    private val reports = mutableListOf<String>()
    private val timer = object : BoLapNhipRgx.HenGio {
        override fun hen(task: Runnable, delayMs: Long) { pending += task to delayMs }
        override fun huy(task: Runnable) { pending.removeAll { it.first === task } }
    }
    private var onTick: (BoLapNhipRgx) -> Unit = {}
    private var stoppedSeen: Boolean? = null
    private lateinit var loop: BoLapNhipRgx

    private fun make(withCore: Boolean = false) = BoLapNhipRgx({ now }, timer, { screenOn },
        { sang, t -> reports += "$sang $t"; onTick(loop) },
        if (withCore) BoLapNhipRgx.LoiChay { running } else null,
        { stoppedSeen = loop.daDung() && pending.isEmpty() }).also { loop = it }

    /** Runs the one pending tick after its delay. */
    private fun fire() {
        // single() fails the test unless exactly one tick is queued, so each fire also checks
        // that.
        val (task, delay) = pending.single()
        pending.clear()
        now += delay
        task.run()
    }

    @Test
    fun ticksReportTimeSinceStartAndSlowDownLater() {
        make().batDau()
        assertEquals(0L, pending.single().second)
        fire()
        assertEquals(1_000L, pending.single().second)
        now += 19_000
        screenOn = false
        fire()
        // Elapsed is 0 ms, then 1 000 + 19 000 = 20 000 ms; the text shows one second more, and at
        // 20 s with the screen off the next tick comes after 30 s.
        assertEquals(listOf("true 00:00:01", "false 00:00:21"), reports)
        assertEquals(30_000L, pending.single().second)
    }

    @Test
    fun stopCancelsThePendingTickAndBlocksRestart() {
        make().batDau()
        val stale = pending.single().first
        loop.dung()
        assertTrue(pending.isEmpty())
        // The task captured before dung must do nothing when run late, and batDau and nhipNgay
        // after dung must neither queue nor report.
        stale.run()
        loop.batDau()
        loop.nhipNgay()
        assertTrue(pending.isEmpty() && reports.isEmpty())
    }

    @Test
    fun coreGoneStopsTheLoopBeforeTheCallback() {
        make(withCore = true).batDau()
        running = false
        fire()
        assertEquals(true, stoppedSeen)
        assertEquals(1, reports.size)
    }

    @Test
    fun restartDuringAReportLeavesOnlyTheNewTick() {
        make().batDau()
        onTick = { onTick = {}; it.batDau() }
        fire()
        // The restart from inside the report leaves one tick at 0 ms; the old run's follow-up tick
        // is not kept beside it.
        assertEquals(0L, pending.single().second)
        fire()
        assertEquals(1_000L, pending.single().second)
    }

    @Test
    fun tickNowReplacesThePendingTick() {
        make().batDau()
        fire()
        loop.nhipNgay()
        assertEquals(0L, pending.single().second)
    }
}
