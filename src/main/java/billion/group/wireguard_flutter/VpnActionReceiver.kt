package billion.group.wireguard_flutter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Nhận action từ notification ("Ngắt kết nối" / "Connect") → đổi trạng thái QUA STATIC
 * của WireguardFlutterPlugin. goAsync() giữ receiver sống tới khi thread chạy xong.
 */
class VpnActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return
        val app = context.applicationContext
        // goAsync keeps the broadcast pending after onReceive returns, so the state change can run
        // on a worker thread.
        val pend = goAsync()
        Thread {
            try {
                when (action) {
                    "com.vpnrice.wg.DISCONNECT" ->
                        WireguardFlutterPlugin.staticSetDown(app)
                    "com.vpnrice.wg.CONNECT" ->
                        WireguardFlutterPlugin.staticSetUp(app)
                }
            } catch (e: Throwable) {
                Log.e("NVPN", "VpnActionReceiver($action): ${e.message}")
            } finally {
                // finish runs even when the switch throws, so the pending broadcast is always
                // released.
                try { pend.finish() } catch (_: Throwable) {}
            }
        }.start()
    }
}
