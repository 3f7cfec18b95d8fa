/*
 * Checks HamChan's helpers with fixed inputs.
 */
package billion.group.wireguard_flutter

import org.junit.Assert.*
import org.junit.Test

class HamChanTest {
    @Test
    fun unblockAndExpiryMatchTheLink() {
        // goKhiUnblock passes on a null first value or on equal values; goKhiHetHan needs equal
        // values and its flag set to true.
        assertTrue(HamChan.goKhiUnblock(null, 7))
        assertTrue(HamChan.goKhiUnblock(7, 7))
        assertFalse(HamChan.goKhiUnblock(6, 7))
        assertTrue(HamChan.goKhiHetHan(7, 7, true))
        assertFalse(HamChan.goKhiHetHan(7, 7, false))
        assertFalse(HamChan.goKhiHetHan(6, 7, true))
    }

    @Test
    fun dartValuesAreReadAsNumbersOnly() {
        // Doubles are truncated and strings give null; ttlHopLe clamps Int or Long input to the
        // range 1 000 to 60 000 and turns null into 30 000.
        assertEquals(3, HamChan.theHeTuDart(3.9))
        assertNull(HamChan.theHeTuDart("3"))
        assertEquals(1_000L, HamChan.ttlHopLe(500))
        assertEquals(60_000L, HamChan.ttlHopLe(90_000L))
        assertEquals(5_000L, HamChan.ttlHopLe(5_000))
        assertEquals(30_000L, HamChan.ttlHopLe(null))
    }
}
