package billion.group.wireguard_flutter

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

/**
 * The plug-in's static side, as the notification receiver, the foreground service and the network
 * watch use it: the last saved session is brought up or down as one tunnel, "wg0".
 */
object WireguardFlutterPlugin {
    const val TUNNEL_NAME = "wg0"
    const val ACTION_CONNECT = "com.vpnrice.wg.CONNECT"
    const val ACTION_DISCONNECT = "com.vpnrice.wg.DISCONNECT"
    private const val CHANNEL_ID = "wg_vpn_status"
    private const val TAG = "NVPN"

    @JvmField val FGS_GATE = FgsGate()

    /** "connected" while the tunnel is up, "disconnected" otherwise. */
    @Volatile @JvmStatic var status = "disconnected"

    /** Body of the connected notification for the session that is up; "" before the first one. */
    @Volatile @JvmStatic var sLastBody = ""

    private val lock = Any()
    private var backend: GoBackend? = null
    /** Config of the tunnel the user wants up; null when it is not wanted. */
    private var wanted: Config? = null
    private var watch: Pair<ConnectivityManager, NetworkWatchCallback>? = null

    private val tunnel = object : Tunnel {
        override fun getName() = TUNNEL_NAME
        override fun onStateChange(newState: Tunnel.State) {
            Log.d(TAG, "$TUNNEL_NAME -> $newState")
        }
    }

    private fun backend(app: Context) = backend ?: GoBackend(app).also { backend = it }

    private fun fgsIntent(app: Context) = Intent(app, VpnForegroundService::class.java)

    /** Brings the last saved session up; without one nothing happens. */
    @JvmStatic fun staticSetUp(ctx: Context): Unit = synchronized(lock) {
        val app = ctx.applicationContext
        val text = LastSessionKeystore.open(app, false).load() ?: return
        val config = Config.parse(text.byteInputStream())
        backend(app).setState(tunnel, Tunnel.State.UP, config)
        wanted = config
        status = "connected"
        sLastBody = config.peers.firstOrNull()?.endpoint?.orElse(null)?.toString() ?: TUNNEL_NAME
        FGS_GATE.xinStart { app.startForegroundService(fgsIntent(app)) }
        if (watch == null) {
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val cb = NetworkWatchCallback(app)
            cm.registerDefaultNetworkCallback(cb)
            watch = cm to cb
        }
    }

    /**
     * Brings the tunnel down. The service is started once more with a stop waiting in FGS_GATE: its
     * onStartCommand then leaves the foreground, stops itself and shows the disconnected notice.
     * If that start fails, the gate runs the stop at once and the notice is posted here.
     */
    @JvmStatic fun staticSetDown(ctx: Context): Unit = synchronized(lock) {
        val app = ctx.applicationContext
        wanted = null
        watch?.let { (cm, cb) -> runCatching { cm.unregisterNetworkCallback(cb) } }
        watch = null
        try {
            backend(app).setState(tunnel, Tunnel.State.DOWN, null)
        } finally {
            status = "disconnected"
            synchronized(FGS_GATE) {
                runCatching { FGS_GATE.xinStart { app.startForegroundService(fgsIntent(app)) } }
                FGS_GATE.xinStop {
                    app.stopService(fgsIntent(app))
                    notifications(app).notify(1001, buildDisconnectedNotif(app))
                }
            }
        }
    }

    /** Brings a wanted tunnel up again when the backend reports it down. */
    @JvmStatic fun reassert(ctx: Context): Unit = synchronized(lock) {
        val config = wanted ?: return
        val b = backend(ctx.applicationContext)
        try {
            if (b.getState(tunnel) != Tunnel.State.UP) b.setState(tunnel, Tunnel.State.UP, config)
            status = "connected"
        } catch (e: Exception) {
            Log.e(TAG, "reassert: ${e.message}")
        }
    }

    @JvmStatic fun buildConnectedNotif(ctx: Context, body: String): Notification =
        builder(ctx, "VPN connected", body)
            .setOngoing(true)
            .addAction(0, "Disconnect", action(ctx, ACTION_DISCONNECT))
            .build()

    @JvmStatic fun buildDisconnectedNotif(ctx: Context): Notification =
        builder(ctx, "VPN disconnected", "Tap Connect to restore the last session")
            .addAction(0, "Connect", action(ctx, ACTION_CONNECT))
            .build()

    private fun builder(ctx: Context, title: String, body: String): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = notifications(ctx)
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "VPN status", NotificationManager.IMPORTANCE_LOW))
            }
        }
        return NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(title)
            .setContentText(body)
    }

    private fun notifications(ctx: Context) =
        ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun action(ctx: Context, action: String): PendingIntent = PendingIntent.getBroadcast(
        ctx, action.hashCode(),
        Intent(ctx, VpnActionReceiver::class.java).setAction(action),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
