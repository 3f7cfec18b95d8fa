/*
 * idDung is -1 until daTrinhDien records a start. After daTrinhDien(5) and seen(4), last stays 5,
 * idDung caps 7 and -1 at 5 while 3 passes, and choTrinhDien(9) reaches daNhan but not the cap.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import org.junit.Assert.*
import org.junit.Test

class StartIdsTest {
    @Test
    fun stopIdNeverPassesTheHighestSeenStart() {
        val ids = StartIds()
        assertEquals(-1, ids.idDung(3))
        ids.choTrinhDien(9)
        assertEquals(-1, ids.idDung(3))
        ids.daTrinhDien(5)
        ids.seen(4)
        assertEquals(listOf(9, 5), listOf(ids.daNhan(), ids.last()))
        assertEquals(listOf(3, 5, 5), listOf(ids.idDung(3), ids.idDung(7), ids.idDung(-1)))
    }
}
