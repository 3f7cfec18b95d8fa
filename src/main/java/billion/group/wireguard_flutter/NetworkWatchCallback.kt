package billion.group.wireguard_flutter

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Theo doi mang: khi co mang (onAvailable) thi goi [WireguardFlutterPlugin.reassert]
 * de khoi phuc ket noi VPN.
 */
 class NetworkWatchCallback(private val app: Context) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Called for each network that becomes available, so reassert can run many times.
        WireguardFlutterPlugin.reassert(app)
    }
}
