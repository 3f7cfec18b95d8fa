/*
 * Holds fixed tunnel values and small pure checks that match a binding against a serial and read
 * untyped values as numbers.
 */
package billion.group.wireguard_flutter;

final class HamChan {

    private HamChan() {}

    static final int TIEN_TO = 0x20;

    static final String TEN = "vpnrice";

    static final String DIA_CHI = "10.255.255.2";

    static final int MTU = 1280;

    static final long TTL_MAC_DINH_MS = 30_000L;

    static final long TTL_MAX_MS = 60_000L;

    static final long TTL_MIN_MS = 1_000L;

    public static boolean goKhiHetHan(int lienKet, int serial, boolean unblockDangBam) {
        return unblockDangBam && lienKet == serial;
    }

    public static boolean goKhiUnblock(Integer lienKet, int serial) {
        // A null binding matches any serial; a non-null one is unboxed and compared.
        return lienKet == null || lienKet == serial;
    }

    public static Integer theHeTuDart(Object thoId) {
        return thoId instanceof Number ? ((Number) thoId).intValue() : null;
    }

    public static long ttlHopLe(Object ttlMs) {
        if (!(ttlMs instanceof Number)) return TTL_MAC_DINH_MS;
        // Clamps into 1000..60000, e.g. 500 gives 1000 and 90000 gives 60000; a non-number gives
        // 30000.
        return Math.max(TTL_MIN_MS, Math.min(TTL_MAX_MS, ((Number) ttlMs).longValue()));
    }
}
