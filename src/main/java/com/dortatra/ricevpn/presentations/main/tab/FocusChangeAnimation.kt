package com.dortatra.ricevpn.presentations.main.tab

import android.view.View

object FocusChangeAnimation {
    /** Grows a focused button a little and shrinks it back when focus leaves. */
    fun onFocusChangeButton(view: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.1f else 1f
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    }
}
