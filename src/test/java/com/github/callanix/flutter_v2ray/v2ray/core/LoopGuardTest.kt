/*
 * Pins how LoopGuard handles a stop request during run. Asked from the loop's own thread,
 * requestStop returns false, and run calls stop after the body and returns true. Asked from
 * another thread, requestStop returns true and run neither stops nor reports it.
 */
package com.github.callanix.flutter_v2ray.v2ray.core

import org.junit.Assert.*
import org.junit.Test

class LoopGuardTest {
    private val guard = LoopGuard()
    private var stops = 0

    private fun loop(body: () -> Unit, stop: () -> Unit = { stops++ }) = object : LoopGuard.Loop {
        override fun run() = body()
        override fun stop() = stop()
    }

    @Test
    fun stopAskedFromInsideTheLoopRunsAfterIt() {
        assertTrue(guard.run(loop({ assertFalse(guard.requestStop()) })))
        assertEquals(1, stops)
        // The request is used up, so the next run does not stop again.
        assertFalse(guard.run(loop({})))
        assertEquals(1, stops)
    }

    @Test
    fun stopAskedFromAnotherThreadIsLeftToTheCaller() {
        var answer = false
        assertFalse(guard.run(loop({ Thread { answer = guard.requestStop() }.apply { start(); join() } })))
        assertTrue(answer)
        assertEquals(0, stops)
    }

    @Test
    fun stopStillRunsWhenTheLoopThrowsAndItsErrorWins() {
        val e = runCatching {
            guard.run(loop({ guard.requestStop(); error("loop") }, { error("stop") }))
        }.exceptionOrNull()
        // Body and stop both throw; stop still runs and its error is the one that escapes.
        assertEquals("stop", e?.message)
    }
}
