/*
 * Runs connect flows on Home under Robolectric for IKEv2, OpenVPN and WireGuard. start picks the
 * protocol through the profile tab's dialog, and pickJapan chooses one server from the locations
 * list. await pumps the main looper and DeviceHost until the connect button shows a given label.
 * connectedThenDisconnect checks the connected state and IP text, then disconnects through
 * ProtocolManager. The button label, Connect or Disconnect, is the visible sign of every state
 * change these tests wait on.
 */
package com.dortatra.ricevpn

import android.app.Application
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Checkable
import android.widget.Chronometer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.manager.IKEV2ManagerImpl
import com.dortatra.ricevpn.core.manager.ProtocolManager
import com.dortatra.ricevpn.presentations.MainActivity
import com.dortatra.ricevpn.presentations.main.MainFragment
import com.dortatra.ricevpn.presentations.main.tab.HomeFragment
import com.dortatra.ricevpn.presentations.main.viewmodel.ServerSelectedEvent
import com.dortatra.ricevpn.presentations.settings.VpnProtocolFragment
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService.State
import stubs.host.DeviceHost

/** Home's connect button with the protocol chosen in the VPN-protocol dialog. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Home sits among MainFragment's child fragments, not directly under the navigation host.
     */
    private val MainActivity.home get() =
        navHostChild<MainFragment>().childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()

    private fun MainActivity.button() = view<TextView>(R.id.btn_connect)

    /** Starts the app, chooses the protocol in its dialog as a user does and goes back Home. */
    private fun start(row: Int, switch: Int) = startMain().apply {
        view<View>(R.id.menu_profile).performClick()
        waitUntil { texts(window.decorView).contains("VPN protocols") }
        click(window.decorView, "VPN protocols")
        waitUntil { navController.currentDestination?.id == R.id.vpnProtocolFragment }
        val dialog = navHostChild<VpnProtocolFragment>().requireView()
        dialog.findViewById<View>(row)!!.performClick()
        // Waits until the switch shows checked, so the choice is in place before btn_left is
        // pressed.
        waitUntil { (dialog.findViewById<View>(switch) as Checkable).isChecked }
        dialog.findViewById<View>(R.id.btn_left)!!.performClick()
        view<View>(R.id.menu_home).performClick()
        waitUntil { navController.currentDestination?.id == R.id.mainFragment }
    }

    private fun MainActivity.pickJapan() {
        view<View>(R.id.menu_locations).performClick()
        // Items appear only after the list loads, so the click waits for a first child.
        val rv = view<RecyclerView>(R.id.rv_locations).also { rv -> waitUntil { rv.childCount > 0 } }
        click(rv, "Japan")
        // Clicking the country reveals its server row; the second click selects that server, and
        // tv_ip confirms the selection.
        waitUntil { texts(rv).contains("Japan · 198.51.100.20") }
        click(rv, "Japan · 198.51.100.20")
        waitUntil { view<TextView>(R.id.tv_ip).text == "IP: 198.51.100.20" }
    }

    /** Waits for the button's text while the clock runs and the host starts what the app asked for. */
    private fun MainActivity.await(text: String) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        DeviceHost.runStartedActivities(app)
        button().text == text
    }

    /** Sees Home connected through [engine], then disconnects as the app's other entries do. */
    private fun MainActivity.connectedThenDisconnect(engine: ProtocolManager.() -> StateFlow<State>) {
        await("Disconnect")
        // engine picks which manager's state flow must read CONNECTED.
        assertEquals(State.CONNECTED, home.protocolManager.engine().value)
        assertEquals(View.VISIBLE, view<View>(R.id.tv_ip).visibility)
        // server!! fails the test if no server is selected.
        assertEquals("IP: " + home.viewModel.state.value.server!!.ipAddress, view<TextView>(R.id.tv_ip).text)
        home.protocolManager.disconnect()
        await("Connect")
    }

    @Test
    fun ikev2ConnectsAndPressingAgainReconnects() = start(R.id.btn_ikev2, R.id.switch_ikev2).run {
        button().performClick()
        await("Disconnect")
        val ikev2 = home.protocolManager.ikev2Manager as IKEV2ManagerImpl
        // The server's CA, stored as Base64 in caFile, must be present in the
        // LocalCertificateStore keystore after connecting; a null alias would mean it is missing.
        val ca = CertificateFactory.getInstance("X.509").generateCertificate(
            Base64.decode(home.viewModel.state.value.server!!.caFile, Base64.DEFAULT).inputStream())
        assertNotNull(KeyStore.getInstance("LocalCertificateStore").apply { load(null, null) }.getCertificateAlias(ca))
        val since = ikev2.connectionTime.value
        // The timer's base equals the manager's connectionTime, so the shown duration counts from
        // the moment of connecting.
        assertEquals(since, view<Chronometer>(R.id.tv_timer).base)
        // Pressing while connected first shows Connect and then Disconnect again without another
        // click, which is the reconnect checked here.
        button().performClick()
        await("Connect")
        connectedThenDisconnect { ikev2Manager.vpnState }
        // Disconnecting resets connectionTime to 0.
        assertEquals(0L, ikev2.connectionTime.value)

        // New credentials for the same gateway replace the stored ones.
        val server = home.viewModel.state.value.server!!.copy(password = "changed")
        // The copy differs only in its password, so the same gateway address is reused.
        home.viewModel.accept(ServerSelectedEvent(server))
        waitUntil { home.viewModel.state.value.server == server }
        button().performClick()
        await("Disconnect")
        val stored = VpnProfileDataSource(app).open()
        assertEquals("changed", stored.getVpnProfileByGateway(server.ipAddress).password)
        stored.close()
    }

    @Test
    fun openVpnConnectsAndSwapIsNotSupported() = start(R.id.btn_ovpn, R.id.switch_ovpn).run {
        // The user leaves the app and comes back before connecting.
        controller.pause().stop().start().resume()
        pickJapan()
        button().performClick()
        connectedThenDisconnect { openVpnManager.state }
        // After disconnecting, the swap button answers with a toast instead of acting.
        view<View>(R.id.btn_swap).performClick()
        assertEquals("This version is not supported", ShadowToast.getTextOfLatestToast())
    }

    /** In Best connection a free user gets the first free best server, not the premium one listed before it. */
    @Test
    fun wireGuardConnectsAFreeUserToAFreeBestServer() = start(R.id.btn_wireguard, R.id.switch_wireguard).run {
        // No location is picked first, so the server id checked below comes from the app's own
        // choice.
        button().performClick()
        connectedThenDisconnect { wireguardManager.state }
        assertEquals("us-ny-1", home.viewModel.state.value.server!!.id)
    }

    @Test
    fun aWireGuardServerWithABadKeyEndsDisconnectedWithAnError() = start(R.id.btn_wireguard, R.id.switch_wireguard).run {
        pickJapan()
        // Only privateKey changes from the picked server.
        home.viewModel.accept(ServerSelectedEvent(home.viewModel.state.value.server!!.copy(privateKey = "bad")))
        button().performClick()
        // The error toast comes first; the button then returns to Connect, and the manager's state
        // settles at DISABLED.
        waitUntil { ShadowToast.getTextOfLatestToast() == "An error occurred while using the Wireguard protocol" }
        await("Connect")
        assertEquals(State.DISABLED, home.protocolManager.wireguardManager.state.value)
    }
}
