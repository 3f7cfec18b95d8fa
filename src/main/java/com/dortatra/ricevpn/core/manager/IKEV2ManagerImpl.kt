/*
 * Starts strongSwan IKEv2 connections from an activity and mirrors the VPN service state into
 * flows. As a lifecycle observer it binds VpnStateService in onStart and unbinds it in onStop.
 * While vpnStateService is set, each stateChanged callback launches a coroutine that publishes the
 * state to vpnState and a connect timestamp to connectionTime. connect stores the server's Base64
 * CA certificate and creates or updates the saved profile for the gateway on ioDispatcher. It then
 * switches back to dispatcher and starts VpnProfileControlActivity with the profile's UUID.
 */
package com.dortatra.ricevpn.core.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dortatra.ricevpn.data.model.VpnServer
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.TrustedCertificateManager
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.ui.VpnProfileControlActivity
import org.strongswan.android.utils.traffic.ITrafficSpeedListener
import timber.log.Timber

class IKEV2ManagerImpl(
    private val dispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    context: Activity,
) : IKEV2Manager, CoroutineScope, DefaultLifecycleObserver, VpnStateService.VpnStateListener, ITrafficSpeedListener {

    /**
     * The Activity is held as a plain Context, which is used for service binding, the profile data
     * source and startActivity.
     */
    private val context: Context = context

    /**
     * Read by stateChanged, and nothing in this class assigns it, so state callbacks are ignored
     * while it is null.
     */
    var vpnStateService: VpnStateService? = null
    /**
     * Lazy, so the profile data source is only built on the first connect, which opens it and
     * closes it again around the profile lookup.
     */
    private val dataSource = lazy { VpnProfileDataSource(this.context) }

    private val serviceConnection = VpnServiceConnection(this)
    /**
     * Stays DISABLED until stateChanged publishes the first state.
     */
    override val vpnState = MutableStateFlow(VpnStateService.State.DISABLED)
    /**
     * Holds the elapsedRealtime millis at which CONNECTED was last seen, or 0 otherwise. For
     * example, CONNECTED seen at 120000 ms since boot lets elapsed time be computed as now minus
     * 120000.
     */
    val connectionTime = MutableStateFlow(0L)

    init {
        Timber.d("init")
    }

    /**
     * Coroutines launched by stateChanged run on dispatcher, and connect returns to it before
     * starting the activity.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher

    override fun onStart(owner: LifecycleOwner) {
        context.bindService(
            Intent(context, VpnStateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        // onStart always bound, so the binding is released even before vpnStateService is set.
        context.unbindService(serviceConnection)
    }

    override fun onTrafficSpeedMeasured(outSpeed: Double, inSpeed: Double, outBytes: Long, inBytes: Long) {

    }

    /**
     * The state is read before launch, so each coroutine emits the value its callback saw even if
     * the service has moved on by the time it runs.
     */
    override fun stateChanged() {
        vpnStateService?.state?.let { state ->
            launch {
                Timber.tag("IKEV2Manager").d(state.toString())
                if (state == VpnStateService.State.CONNECTED) {
                    connectionTime.emit(SystemClock.elapsedRealtime())
                } else {
                    connectionTime.emit(0)
                }
                vpnState.emit(state)
            }
        }
    }

    override suspend fun connect(vpnServer: VpnServer) {
        withContext(ioDispatcher) {
            dataSource.value.open()
            // Any decoding or parsing failure is printed, leaves certificate null, and connect
            // continues.
            val certificate = try {
                // A malformed Base64 string or certificate throws here and is caught below.
                val decodedBytes = Base64.decode(vpnServer.caFile, Base64.DEFAULT)
                val cf = CertificateFactory.getInstance("X.509")
                val inputStream: InputStream = ByteArrayInputStream(decodedBytes)
                cf.generateCertificate(inputStream) as X509Certificate
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            try {
                // Stores the certificate in the LocalCertificateStore KeyStore, then resets
                // TrustedCertificateManager. Any failure is only printed, and connect still goes
                // on to start the profile.
                val keyStore = KeyStore.getInstance("LocalCertificateStore")
                keyStore.load(null, null)
                keyStore.setCertificateEntry(null, certificate)
                TrustedCertificateManager.getInstance().reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // An existing profile for the gateway is reused with the server's current username and
            // password.
            val profile = dataSource.value.getVpnProfileByGateway(vpnServer.ipAddress)?.let { profile ->
                profile.apply {
                    username = vpnServer.username
                    password = vpnServer.password
                }.also {
                    dataSource.value.updateVpnProfile(it)
                }
            }?: run {
                // A new profile uses the gateway IP as both gateway and name, with type IKEV2_EAP.
                // It is inserted so that a stored UUID exists for the start intent.
                VpnProfile().apply {
                    gateway = vpnServer.ipAddress
                    vpnType = VpnType.IKEV2_EAP
                    name = vpnServer.ipAddress
                    username = vpnServer.username
                    password = vpnServer.password
                }.also {
                    dataSource.value.insertProfile(it)
                }
            }
            // Closed before the activity starts, because only the profile's uuid is read after
            // this.
            dataSource.value.close()

            // The intent asks VpnProfileControlActivity to start the stored profile, identified by
            // its UUID as a string.
            withContext(dispatcher) {
                val uuid = profile.uuid
                val intent = Intent(context, VpnProfileControlActivity::class.java)
                intent.action = "org.strongswan.android.action.START_PROFILE"
                intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", uuid.toString())
                context.startActivity(intent)
            }
        }
    }

}
