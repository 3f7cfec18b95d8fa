/*
 * Hides the soft keyboard for the window this view is attached to.
 */
package com.dortatra.ricevpn.core.extension

import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}
