/*
 * Checks withLatestFrom on a finite upstream paired with a MutableStateFlow: each upstream value
 * is combined with the state's latest value. The timeout turns a collection that never ends into a
 * failure.
 */
package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class WithLatestFromTest {

    /** A hot other flow never completes, yet the combined flow ends with its upstream. */
    @Test
    fun completesWithItsUpstreamBesideAHotFlow() = runBlocking {
        val upstream = flow {
            delay(50)
            emit(1)
            emit(2)
        }
        // 1 + 10 and 2 + 10 give 11 and 12.
        val pairs = withTimeout(5_000) { upstream.withLatestFrom(MutableStateFlow(10)) { a, b -> a + b }.toList() }
        assertEquals(listOf(11, 12), pairs)
    }
}
