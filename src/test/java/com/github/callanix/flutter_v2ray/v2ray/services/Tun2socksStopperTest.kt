/*
 * Feeds Tun2socksStopper fake processes whose toString text, exit state and pid field steer it.
 * Stream closes, timed waits in millis and destroy are recorded in events, while ShadowProcess
 * records which pids were killed.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class Tun2socksStopperTest {
    private val events = mutableListOf<String>()

    private open inner class FakeProcess(private val text: String, private val exited: Boolean = false) : Process() {
        override fun getOutputStream() = object : OutputStream() {
            override fun write(b: Int) {}
            override fun close() { events += "close out" }
        }
        override fun getInputStream() = stream("in")
        override fun getErrorStream() = stream("err")
        private fun stream(name: String) = object : InputStream() {
            override fun read() = -1
            override fun close() { events += "close $name" }
        }
        override fun waitFor() = 0
        override fun waitFor(timeout: Long, unit: TimeUnit): Boolean { events += "wait ${unit.toMillis(timeout)}"; return true }
        // Like a real Process, exitValue throws IllegalThreadStateException while the process
        // runs.
        override fun exitValue() = if (exited) 0 else throw IllegalThreadStateException()
        override fun destroy() { events += "destroy" }
        override fun toString() = text
    }

    private val closed = listOf("close out", "close in", "close err")

    @Test
    fun killsByPidWaitsBrieflyAndClosesStreams() {
        // With 35 and a running process whose text holds a pid, the pid is killed and the stopper
        // waits 300 ms, then closes the output, input and error streams in that order.
        Tun2socksStopper.kill(FakeProcess("Process[pid=4242, exitValue=\"not exited\"]"), 35)
        assertTrue(ShadowProcess.wasKilled(4242))
        assertEquals(listOf("wait 300") + closed, events)
        events.clear()
        // With 25 and this text, events show only the stream closes: no wait and no destroy.
        Tun2socksStopper.kill(FakeProcess("Process[pid=4243, hasExited=false]"), 25)
        assertEquals(closed, events)
    }

    @Test
    fun exitedProcessOnlyHasItsStreamsClosed() {
        Tun2socksStopper.kill(FakeProcess("Process[pid=4244]", exited = true), 35)
        assertEquals(closed, events)
        // An exited process is not killed by pid.
        assertTrue(!ShadowProcess.wasKilled(4244))
    }

    @Test
    fun pidComesFromTextThenFieldElseDestroy() {
        // The text holds no pid, so pidOf reads the private int field named pid, giving 77.
        val withField = object : FakeProcess("UNIXProcess@1") { @Suppress("unused") private val pid = 77 }
        assertEquals(77, Tun2socksStopper.pidOf(withField))
        // The same pattern after other text gives -1.
        assertEquals(-1, Tun2socksStopper.pidOf(FakeProcess("x Process[pid=5]")))
        // No pid is found at all, so kill falls back to destroy before closing the streams.
        Tun2socksStopper.kill(FakeProcess("UNIXProcess@2"), 35)
        assertEquals(listOf("destroy") + closed, events)
    }
}
