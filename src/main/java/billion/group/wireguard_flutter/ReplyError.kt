package billion.group.wireguard_flutter

import io.flutter.plugin.common.MethodChannel

/**
 * Tra loi voi ma [code] cho Flutter.
 */
internal fun replyError(result: MethodChannel.Result, code: String) {
    // Only the code reaches Flutter; the message and details are always null.
    result.error(code, null, null)
}
