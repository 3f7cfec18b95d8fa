package billion.group.wireguard_flutter

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationManagerCompat

/**
 * FGS SHIM — đưa notification "đã kết nối" lên foreground (id 1001).
 * Nếu FGS_GATE báo đã xử lý: bỏ foreground, tự dừng, và hiện notif
 * "đã ngắt" khi trạng thái thật sự là disconnected.
 */
class VpnForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground is tried before the gate is consulted, and whether it succeeded is what
        // the gate receives.
        val postOk = try {
            val body = WireguardFlutterPlugin.sLastBody.ifEmpty { "Đang bảo vệ kết nối" }
            val notif = WireguardFlutterPlugin.buildConnectedNotif(this, body)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                // specialUse
                startForeground(1001, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            else
                startForeground(1001, notif)
            true
        } catch (e: Throwable) {
            Log.e("NVPN", "VpnForegroundService.onStartCommand: ${e.message}")
            false
        }
        // When the gate reports handled, the foreground and its notification are dropped.
        // stopSelfResult stops only if no newer start has arrived.
        if (WireguardFlutterPlugin.FGS_GATE.daXuLy(postOk)) {
            try { stopForeground(/* removeNotification = */ true) } catch (_: Throwable) {}
            // dừng đúng startId đang xử lý
            try { stopSelfResult(startId) } catch (_: Throwable) {}
            // Chỉ hiện đỏ khi đã chắc disconnected.
            if (!WireguardFlutterPlugin.FGS_GATE.dungLaAn() &&
                WireguardFlutterPlugin.status.equals("disconnected", true)) {
                try {
                    // Reusing id 1001 puts this notice in the slot the connected notification
                    // used.
                    NotificationManagerCompat.from(this).notify(1001, WireguardFlutterPlugin.buildDisconnectedNotif(this))
                } catch (_: Throwable) {}
            }
        }
        // The system does not restart this service after killing it.
        return START_NOT_STICKY
    }
}
