package billion.group.wireguard_flutter

import io.flutter.plugin.common.MethodChannel

/**
 * Bao loi "block_failed" kem [msg] cho Flutter.
 */
internal fun reportBlockFailed(result: MethodChannel.Result, msg: String) {
    // The fixed code lets Flutter match this failure; details stay in the message.
    result.error("block_failed", msg, null)
}
