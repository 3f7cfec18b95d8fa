package billion.group.wireguard_flutter

import io.flutter.plugin.common.MethodChannel

/**
 Goi [WireguardFlutterPlugin.checkPermission] va tra ve ket qua cua no.
 */
internal fun WireguardFlutterPlugin.hopPermission(result: MethodChannel.Result): Boolean =
    checkPermission(result)
