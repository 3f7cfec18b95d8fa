package billion.group.wireguard_flutter

import io.flutter.plugin.common.MethodChannel

/**
 * Tra ket qua thanh cong cho Flutter.
 */
internal fun replySuccess(result: MethodChannel.Result, qua: Any? = null) {
    // With no qua given, Flutter receives null as the success value.
    result.success(qua)
}
