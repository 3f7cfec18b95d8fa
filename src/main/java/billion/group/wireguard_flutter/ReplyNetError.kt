package billion.group.wireguard_flutter

import android.util.Log
import io.flutter.plugin.common.MethodChannel

/**
 * Tra loi "NET" kem ten lop va thong diep cua [cause]; loi khi tra chi ghi log.
 */
internal fun replyNetError(result: MethodChannel.Result, cause: Throwable, plugin: WireguardFlutterPlugin) =
    runCatching {
        // A SocketTimeoutException with a null message gives "SocketTimeoutException: null" as the
        // message.
        result.error("NET", "${cause.javaClass.simpleName}: ${cause.message}", null)
    }.onFailure {
        Log.w(plugin.TAG, "VRPRE httpQuaMangNen tra loi loi: ${it.message}")
    }
