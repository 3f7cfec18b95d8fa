/*
 * Wraps each message in an IndicatorError and shows that error's text as a short toast in the
 * fragment's context.
 */
package com.dortatra.ricevpn.presentations.main

import android.widget.Toast
import com.dortatra.ricevpn.core.base.IndicatorError

class MenuErrorToaster(private val fragment: MainFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        val error = IndicatorError(message)
        Toast.makeText(fragment.context, error.text(), Toast.LENGTH_SHORT).show()
    }
}
