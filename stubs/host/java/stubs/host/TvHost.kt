// The host's part (test scope): stands in for a TV running the app. Robolectric launches
// MainActivity from the manifest; plain commands on standard input stand in for the remote.
package stubs.host

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.dortatra.ricevpn.presentations.MainActivity
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvHost {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private var toastsShown = 0

    @Test
    fun run() {
        DeviceHost.install(app)
        // A TV has no touch screen: the remote's focus is shown from the start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(20)
        show()
        println(HELP)
        while (true) {
            val line = readlnOrNull()?.trim() ?: break
            val (command, rest) = (line.split(" ", limit = 2) + "").let { it[0] to it[1].trim() }
            when (command) {
                "press" -> find(rest)?.let { clickable(it).performClick() } ?: println("no view \"$rest\"")
                "type" -> {
                    val (id, text) = (rest.split(" ", limit = 2) + "").let { it[0] to it[1] }
                    (find(id) as? EditText)?.run {
                        setText(text)
                        onEditorAction((imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE)
                    } ?: println("no field \"$id\"")
                }
                "key" -> KEYS[rest]?.let(::key) ?: println("no key \"$rest\"")
                "back" -> dialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> settle(20)
                "quit", "exit" -> break
                "" -> Unit
                else -> println(HELP)
            }
            settle(6)
            show()
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun windows(): List<View> = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    /** Lets the app's work, clock and replies go on, and the system start what the app asked for. */
    private fun settle(rounds: Int) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        DeviceHost.runStartedActivities(app).forEach(::open)
        DeviceHost.startedServices(app)
        Thread.sleep(150)
    }

    /**
     * What the system does with an activity the host did not run: MainActivity (the restart after
     * log out) closes the old task and starts anew; another app's activity is only printed.
     */
    private fun open(intent: Intent) {
        if (intent.component?.className != MainActivity::class.java.name) return println("opens: ${intent.action} ${intent.dataString}")
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** A D-pad key through the top window's input queue: its views first, then the system's focus move. */
    private fun key(code: Int) {
        val root = windows().last()
        // The top window has the input focus, as on a device; without it the key is dropped.
        if (!root.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root.viewRootImpl).callWindowFocusChanged(true)
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.viewRootImpl.dispatchInputEvent(KeyEvent(it, code)) }
    }

    private fun idName(view: View) =
        if (view.id ushr 24 != 0x7f) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** Shown and at least partly on the screen, not on a page scrolled away. */
    private fun onScreen(view: View): Boolean = view.isShown &&
        (view.getGlobalVisibleRect(Rect()) || generateSequence(view.parent) { it.parent }.any { it is NestedScrollView && onScreen(it) })

    /** A view of the top window by id or text; "outer/inner" looks inside a view first. */
    private fun find(query: String): View? = query.split("/").fold(null as View?) { scope, part ->
        val roots = scope?.let { listOf(it) } ?: windows().reversed()
        roots.firstNotNullOfOrNull { root -> all(root).firstOrNull { idName(it) == part && onScreen(it) } }
            ?: roots.firstNotNullOfOrNull { root ->
                all(root).firstOrNull { it is TextView && onScreen(it) && it.text.toString().equals(part, true) }
            } ?: return null
    }

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())

    private fun clickable(view: View): View = if (view.isClickable || view.parent !is View) view else clickable(view.parent as View)

    private fun show() {
        shadowOf(app).shownToasts.drop(toastsShown).forEach { println("toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toastsShown = shadowOf(app).shownToasts.size
        val top = windows().last()
        println("---- screen ${if (top === activity.window.decorView) "" else "(dialog)"}")
        all(top).filter(::onScreen).forEach { view ->
            val text = (view as? TextView)?.let { it.text.ifEmpty { it.hint ?: "" } }?.toString()?.replace("\n", " ")?.take(100)
            val id = idName(view)
            if (text.isNullOrBlank() && (id == null || !view.isClickable && view !is Checkable)) return@forEach
            val check = (view as? Checkable)?.let { if (it.isChecked) "[x] " else "[ ] " } ?: ""
            println("${if (view.isFocused || clickable(view).isFocused) ">" else " "} ${id?.let { "[$it] " } ?: ""}$check${text ?: ""}")
        }
        runCatching {
            val bitmap = Bitmap.createBitmap(top.width, top.height, Bitmap.Config.ARGB_8888)
            top.draw(Canvas(bitmap))
            File("tv-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(drawn to ${File("tv-screen.png").absolutePath})")
        }
    }

    companion object {
        private const val HELP =
            "commands: press <id|text|outer/inner>, type <field id> <text>, key up|down|left|right|center, back, wait, quit"
        private val KEYS = mapOf("up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT, "center" to KeyEvent.KEYCODE_DPAD_CENTER)

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(TvHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
