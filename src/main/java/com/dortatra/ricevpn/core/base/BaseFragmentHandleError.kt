/*
 * Reports an error to the user by showing its message as a short toast.
 */
package com.dortatra.ricevpn.core.base

import android.widget.Toast
import com.dortatra.ricevpn.presentations.launching.BaseFragment

fun BaseFragment<*>.handleError(error: IndicatorState.Error) {
    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
}
