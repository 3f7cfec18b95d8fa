/*
 * Fixes NhipRgx's arithmetic: duration shows one second more than given, so 3 725 000 ms (1:02:05)
 * reads 01:02:06, negatives read as zero, and hours pass 99; khoangMs gives 1 s at 14 999 ms, then
 * 2 s or 30 s by the flag.
 */
package com.github.callanix.flutter_v2ray.v2ray.core

import org.junit.Assert.*
import org.junit.Test

class NhipRgxTest {
    @Test
    fun durationCountsFromOneSecondAndHoursDoNotWrap() {
        assertEquals("01:02:06", NhipRgx.duration(3_725_000))
        assertEquals("00:00:01", NhipRgx.duration(-5))
        assertEquals("100:00:01", NhipRgx.duration(360_000_000))
    }

    @Test
    fun speedAndTickSpacing() {
        assertEquals(2_500L, NhipRgx.tocDo(5_000, 2_000))
        assertEquals(0L, NhipRgx.tocDo(5_000, 0))
        assertEquals(1_000L, NhipRgx.khoangMs(14_999, false))
        assertEquals(2_000L, NhipRgx.khoangMs(15_000, true))
        assertEquals(30_000L, NhipRgx.khoangMs(15_000, false))
    }
}
