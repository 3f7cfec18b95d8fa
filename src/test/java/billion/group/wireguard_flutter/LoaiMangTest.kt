/*
 * Checks LoaiMang.tu's labels over its five flags. In these cases any label other than "other"
 * needs the first flag true and the second false. The third flag then gives "wifi"; otherwise a
 * true fourth flag gives "eth" or "cell" as the fifth is true or false.
 */
package billion.group.wireguard_flutter

import org.junit.Assert.*
import org.junit.Test

class LoaiMangTest {
    @Test
    fun onlyTheDefaultNetworkWithoutVpnIsTyped() {
        assertEquals("wifi", LoaiMang.tu(true, false, true, true, true))
        assertEquals("eth", LoaiMang.tu(true, false, false, true, true))
        assertEquals("cell", LoaiMang.tu(true, false, false, true, false))
        assertEquals("other", LoaiMang.tu(true, false, false, false, false))
        assertEquals("other", LoaiMang.tu(true, true, true, false, false))
        assertEquals("other", LoaiMang.tu(false, false, true, false, false))
    }
}
