package com.dortatra.ricevpn.core.extension

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.dortatra.ricevpn.presentations.main.MainNavigationHost

/**
 * Hands the remote's left and right presses to [onLeftPress] and [onRightPress]; by default left
 * moves the focus back to the left menu of the main screen that holds [fragment].
 */
open class KeyEventListener(
    private val fragment: Fragment?,
    @Suppress("UNUSED_PARAMETER") index: Int,
) : View.OnKeyListener {

    constructor(@Suppress("UNUSED_PARAMETER") scale: Float) : this(null, 0)

    private var view: View? = null

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        view = v
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> onLeftPress()
            KeyEvent.KEYCODE_DPAD_RIGHT -> onRightPress()
            else -> return false
        }
        return true
    }

    open fun onLeftPress() {
        (fragment?.parentFragment as? MainNavigationHost)?.focusCurrentTab()
    }

    open fun onRightPress() {}

    /** Gives the focus back to the view whose key was pressed. */
    fun requestFocus() {
        view?.requestFocus()
    }
}
