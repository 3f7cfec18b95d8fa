/*
 * tuKetQua maps true to DA_GUI and false to BO_CUOC; chuoi gives "0" for BO_CUOC when its first
 * argument is true, and empty text when it is false.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import org.junit.Assert.*
import org.junit.Test

class FdExtrasTest {
    @Test
    fun handoffResultAndItsText() {
        assertEquals(FdExtras.DA_GUI, FdExtras.tuKetQua(true))
        assertEquals(FdExtras.BO_CUOC, FdExtras.tuKetQua(false))
        assertEquals("0", FdExtras.chuoi(true, FdExtras.BO_CUOC))
        assertEquals("", FdExtras.chuoi(false, FdExtras.DA_GUI))
    }
}
