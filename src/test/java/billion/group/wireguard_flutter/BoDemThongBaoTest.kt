/*
 * Checks the results BoDemThongBao.xet gives over a run of argument pairs, and the reset done by
 * xoa.
 */
package billion.group.wireguard_flutter

import billion.group.wireguard_flutter.BoDemThongBao.KetQua.BO_QUA
import billion.group.wireguard_flutter.BoDemThongBao.KetQua.CAP_NHAT_CHU
import billion.group.wireguard_flutter.BoDemThongBao.KetQua.DUNG_LAI
import org.junit.Assert.*
import org.junit.Test

class BoDemThongBaoTest {
    @Test
    fun titleChangeRebuildsTextChangeUpdatesSameIsSkipped() {
        val b = BoDemThongBao()
        // A first pair gives DUNG_LAI, the same pair again gives BO_QUA, a new second argument
        // gives CAP_NHAT_CHU, and a new first argument gives DUNG_LAI.
        assertEquals(
            listOf(DUNG_LAI, BO_QUA, CAP_NHAT_CHU, DUNG_LAI),
            listOf(b.xet("Connected", "00:01"), b.xet("Connected", "00:01"),
                b.xet("Connected", "00:02"), b.xet("Disconnected", "00:02")))
        b.xoa()
        // After xoa the last pair counts as unseen, so it gives DUNG_LAI again.
        assertEquals(DUNG_LAI, b.xet("Disconnected", "00:02"))
    }
}
