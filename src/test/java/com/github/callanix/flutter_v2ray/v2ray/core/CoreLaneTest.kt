/*
 * Checks that CoreLane runs posted tasks one after another on its own thread, hands a throwing
 * task's error to the handler and goes on, and reports tasks that run past a limit. drain posts a
 * last task and waits up to 5 s on a latch, so once it returns the earlier tasks have run.
 */
package com.github.callanix.flutter_v2ray.v2ray.core

import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test

class CoreLaneTest {
    private val log = CopyOnWriteArrayList<String>()

    private fun drain(lane: CoreLane) {
        val done = CountDownLatch(1)
        lane.post("drain") { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun tasksRunInOrderOnTheLaneAndErrorsGoToTheHandler() {
        val lane = CoreLane.macDinh({ name, e -> log += "$name failed: ${e.message}" })
        lane.post("a") { log += "a ${lane.onLane()}" }
        lane.post("b") { throw IllegalStateException("boom") }
        lane.post("c") { log += "c" }
        drain(lane)
        assertEquals(listOf("a true", "b failed: boom", "c"), log)
        assertFalse(lane.onLane())
    }

    @Test
    fun slowAndStuckTasksAreReported() {
        var now = 0L
        val started = CountDownLatch(1)
        val release = CountDownLatch(1)
        val lane = CoreLane(Executors.newSingleThreadExecutor(), { _, _ -> }, { now }, 10_000,
            { name, ms -> log += "$name $ms"; error("ignored") })
        lane.post("slow") { started.countDown(); release.await(); now = 12_000 }
        started.await()
        // With the clock at 10 000 while slow is blocked, the 10 000 ms limit is reached, so slow
        // is reported then as "slow(dang ket)" and again with 12 000 ms when it ends; the reporter
        // throwing must not stop next from running.
        now = 10_000
        val nextRan = CountDownLatch(1)
        lane.post("next") { nextRan.countDown() }
        release.countDown()
        assertTrue(nextRan.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("slow(dang ket) 10000", "slow 12000"), log)
    }
}
