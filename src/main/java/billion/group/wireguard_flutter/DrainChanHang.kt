package billion.group.wireguard_flutter

import android.util.Log

/**
 Chay lan luot cac viec trong hang doi [WireguardFlutterPlugin.chanHang], cho viec moi
 khi hang trong. Loi cua tung viec chi ghi log, vong lap van chay tiep.
 */
suspend fun drainChanHang(plugin: WireguardFlutterPlugin): Unit = with(plugin) {
    for (hang in chanHang) {
        // Catching Throwable keeps one failing job from ending the loop and stranding later jobs.
        try {
            hang.invoke()
        } catch (thua: Throwable) {
            Log.e(TAG, "VRCHAN hang doi loi: ${thua.message}")
        }
    }
}
