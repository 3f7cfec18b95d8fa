package com.dortatra.ricevpn.presentations.main.tab

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.dortatra.ricevpn.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/** Hands each value of [flow] to [fn]. */
fun <T> bind(fn: (T) -> Unit, flow: Flow<T>): Flow<T> = flow.onEach { fn(it) }

private fun View.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

/** Pads a left-menu item: [horizontal] dp at the sides, [bottom] dp below. */
fun View.applyTabStyle(horizontal: Int, bottom: Int = 0) {
    setPadding(dp(horizontal), paddingTop, dp(horizontal), dp(bottom))
}

/** Lets touches up to [extra] dp around the view reach it. */
fun View.extendTouchArea(extra: Int) {
    val parent = parent as? View ?: return
    parent.post {
        val area = Rect()
        getHitRect(area)
        area.inset(-dp(extra), -dp(extra))
        parent.touchDelegate = TouchDelegate(area, this)
    }
}

/** The drawable named by this string, or -1 when there is none. */
fun String.getResourceId(): Int = try {
    R.drawable::class.java.getField(this).getInt(null)
} catch (e: Exception) {
    -1
}
