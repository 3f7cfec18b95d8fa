/*
 * Shows an error's message as a short toast when a context exists.
 */
package com.dortatra.ricevpn.core.base

import android.widget.Toast

fun BaseDialogFragment.handleError(error: IndicatorState.Error) {
    context?.let {
        Toast.makeText(it, error.message, Toast.LENGTH_SHORT).show()
    }
}
