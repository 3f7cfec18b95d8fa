package com.dortatra.ricevpn

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.presentations.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.host.DeviceHost
import stubs.server.StubServer

/** The stand-in servers, started once, with the app pointed at them. */
val servers: StubServer by lazy {
    StubServer.start(0, 0).also {
        System.setProperty("api.url", it.apiUrl())
        System.setProperty("ip.info.url", it.ipInfoUrl())
    }
}

/** The last started activity's controller, to take it to the background and back. */
lateinit var controller: ActivityController<MainActivity>

/** Starts the app as the launcher does, with the stand-in servers up. */
fun startApp(): MainActivity {
    servers
    val app = ApplicationProvider.getApplicationContext<Application>()
    DeviceHost.install(app)
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    return controller.get()
}

/** Runs the main looper, its clock going on, until [condition] holds, as the app's replies come in. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

val FragmentActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/** The shown texts under [view], depth first. */
fun texts(view: View): List<String> = all(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** The fragment shown by the navigation host. */
inline fun <reified T> FragmentActivity.navHostChild(): T =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<T>().first()

fun <T : View> FragmentActivity.view(id: Int): T = findViewById<T>(id)!!

/** Clicks the shown view with this text, or the clickable view around it. */
fun click(root: View, text: String) {
    var view: View = all(root).first { it is TextView && it.isShown && it.text.toString() == text }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

fun all(view: View): List<View> =
    listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

/** Starts the app past Our Commitment and waits for the main screen. */
fun startMain(): MainActivity {
    PreferenceStore(ApplicationProvider.getApplicationContext()).put(PreferenceKeys.COMMITMENT_ACCEPTED, true)
    return startApp().also { activity -> waitUntil { activity.navController.currentDestination?.id == R.id.mainFragment } }
}

/** The text of the QR code an image view shows. */
fun qrText(view: android.widget.ImageView): String {
    val bitmap = (view.drawable as android.graphics.drawable.BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val image = com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    return com.google.zxing.qrcode.QRCodeReader().decode(image, mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)).text
}
