// The host's part of a device (test scope): what the system does for the app on a device and
// Robolectric does not.
package stubs.host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import java.security.Security
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.security.LocalCertificateStore
import stubs.keystore.AndroidKeyStoreProvider

object DeviceHost {
    private val running = HashMap<String, ServiceController<out Service>>()
    private var startId = 0

    /**
     * At process start: the "AndroidKeyStore" and strongSwan's "LocalCertificateStore" providers
     * are there, the user has granted VPN consent, and binding the strongSwan state service
     * reaches one live instance.
     */
    fun install(app: Application) {
        for (provider in listOf(AndroidKeyStoreProvider(), LocalCertificateStore())) {
            val have = Security.getProvider(provider.name)
            if (have?.javaClass != provider.javaClass) {
                // A provider left by another Robolectric sandbox has foreign classes: replace it.
                if (have != null) Security.removeProvider(provider.name)
                Security.addProvider(provider)
            }
        }
        ShadowVpnService.setPrepareResult(null)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5d1e0c7a9b3f2e41")
        running.clear()
        startId = 0
        val service = Robolectric.setupService(VpnStateService::class.java)
        val intent = Intent(app, VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnStateService::class.java), service.onBind(intent))
    }

    /**
     * Creates each activity of this app started since the last call, except MainActivity; returns
     * the intents it did not run (MainActivity's and other apps').
     */
    fun runStartedActivities(app: Application): List<Intent> {
        val own = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().map { it.name }.toSet()
        val others = ArrayList<Intent>()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val name = intent.component?.className
            if (name !in own || name!!.substringAfterLast('.') == "MainActivity") {
                others += intent
                continue
            }
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        return others
    }

    /**
     * Delivers each service start (startService / startForegroundService) to one instance per
     * service class, with rising start ids; an instance that stopped itself, or was stopped, is
     * destroyed. Returns the instances that received a start.
     */
    fun startedServices(app: Application): List<Service> {
        val shadow = shadowOf(app)
        val touched = LinkedHashSet<Service>()
        while (true) {
            val intent = shadow.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            val controller = running.getOrPut(name) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
            touched += controller.get()
            if (shadowOf(controller.get()).isStoppedBySelf) running.remove(name)?.destroy()
        }
        while (true) {
            val stopped = shadow.nextStoppedService ?: break
            stopped.component?.className?.let { running.remove(it)?.destroy() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return touched.toList()
    }
}
