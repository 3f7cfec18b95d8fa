/*
 * Sends a background-network HTTP result to Flutter as a map with "status" and "body" keys, and
 * logs a warning if replying throws.
 */
package billion.group.wireguard_flutter

import android.util.Log
import io.flutter.plugin.common.MethodChannel

/**
 * Tra HTTP qua mang nen
 */
internal fun replyHttpResult(result: MethodChannel.Result, qua: NetHttp.KetQua, plugin: WireguardFlutterPlugin) {
    // runCatching keeps an exception from result.success from reaching the caller.
    runCatching {
        result.success(mapOf("status" to qua.status, "body" to qua.body))
    }.onFailure {
        Log.w(plugin.TAG, "VRPRE httpQuaMangNen tra loi loi: ${it.message}")
    }
}
