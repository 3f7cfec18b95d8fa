package billion.group.wireguard_flutter

import io.flutter.plugin.common.MethodChannel

/** Bao cho Flutter la phuong thuc chua duoc cai. */
internal fun replyNotImplemented(result: MethodChannel.Result) {
    // On the Dart side this surfaces as MissingPluginException, not PlatformException.
    result.notImplemented()
}
