package billion.group.wireguard_flutter

import kotlinx.coroutines.delay

/**
 Cho het [ttlMs] roi, duoi [WireguardFlutterPlugin.sLock], go chan neu
 [HamChan.goKhiHetHan] cho biet the he [theHe] van can go.
 */
internal suspend fun expireAfterTtl(ttlMs: Long, theHe: Int): Unit = with(WireguardFlutterPlugin) {
    delay(ttlMs)
    synchronized(sLock) {
        // Checked only after the delay and under sLock, so state changed meanwhile decides
        // removal.
        if (!HamChan.goKhiHetHan(theHe, chanTheHe, chanLaHienTai())) return@synchronized
        goChanLocked("het TTL ${ttlMs} ms, the he $theHe")
    }
}
