/*
 * Drives VpnActionReceiver through broadcasts under Robolectric. It checks the plugin status, the
 * WireGuard backend state, the foreground service and its notification, and a second test calls
 * the network callback directly. Each test starts with a saved config and the notification
 * permission, and tearDown calls staticSetDown.
 */
package billion.group.wireguard_flutter

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.crypto.KeyPair
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import stubs.host.DeviceHost

@RunWith(RobolectricTestRunner::class)
class VpnActionReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val nm = app.getSystemService(NotificationManager::class.java)
    /**
     * A Tunnel that carries only the plugin's tunnel name, used to ask GoBackend for that tunnel's
     * state.
     */
    private val wg0 = object : Tunnel {
        override fun getName() = WireguardFlutterPlugin.TUNNEL_NAME
        override fun onStateChange(newState: Tunnel.State) {}
    }
    /**
     * Each test instance gets new key pairs; the endpoint here is the value the connect path must
     * report in sLastBody.
     */
    private val config = """
        [Interface]
        PrivateKey = ${KeyPair().privateKey.toBase64()}
        Address = 10.8.0.2/32
        [Peer]
        PublicKey = ${KeyPair().publicKey.toBase64()}
        AllowedIPs = 0.0.0.0/0
        Endpoint = 203.0.113.7:51820
    """.trimIndent()

    @Before fun setUp() {
        DeviceHost.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The connect action uses this saved config, as the endpoint check in the first test
        // shows.
        assertTrue(LastSessionKeystore.open(app, true).save(config))
    }

    @After fun tearDown() = WireguardFlutterPlugin.staticSetDown(app)

    /** Sends [action] as the notification's PendingIntent would, and waits for the receiver's thread. */
    private fun send(action: String) {
        val receiver = VpnActionReceiver()
        // The receiver is registered for this one action, is not exported, and is unregistered
        // after the send, so each call uses a new receiver.
        app.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        // Idling the main looper runs onReceive; the get then blocks for five seconds at most,
        // until the receiver's pending result is finished.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(shadowOf(receiver).originalPendingResult).future.get(5, TimeUnit.SECONDS)
        app.unregisterReceiver(receiver)
    }

    /**
     * Reads the title of notification 1001 and fails if none is posted.
     */
    private fun shownTitle() =
        shadowOf(nm).getNotification(1001).extras.getString(Notification.EXTRA_TITLE)

    @Test fun connectThenDisconnectFromTheNotification() {
        send(WireguardFlutterPlugin.ACTION_CONNECT)
        assertEquals("connected", WireguardFlutterPlugin.status)
        assertEquals("203.0.113.7:51820", WireguardFlutterPlugin.sLastBody)
        assertEquals(Tunnel.State.UP, GoBackend(app).getState(wg0))
        // single() fails unless exactly one service was started.
        val service = DeviceHost.startedServices(app).single()
        assertTrue(service is VpnForegroundService)
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)
        assertEquals("VPN connected", shownTitle())

        send(WireguardFlutterPlugin.ACTION_DISCONNECT)
        assertEquals("disconnected", WireguardFlutterPlugin.status)
        assertEquals(Tunnel.State.DOWN, GoBackend(app).getState(wg0))
        DeviceHost.startedServices(app)
        // After disconnecting, the service has stopped itself, yet notification 1001 is still
        // posted, now with the disconnected title.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals("VPN disconnected", shownTitle())
    }

    @Test fun networkCallbackRestoresAWantedTunnelTheBackendDropped() {
        WireguardFlutterPlugin.staticSetUp(app)
        GoBackend(app).setState(wg0, Tunnel.State.DOWN, null)
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // Exactly one NetworkWatchCallback must be registered. onAvailable is called directly, and
        // the state is checked right after it returns without idling any looper.
        callbacks.filterIsInstance<NetworkWatchCallback>().single().onAvailable(ShadowNetwork.newInstance(7))
        assertEquals(Tunnel.State.UP, GoBackend(app).getState(wg0))
        assertEquals("connected", WireguardFlutterPlugin.status)
    }
}
