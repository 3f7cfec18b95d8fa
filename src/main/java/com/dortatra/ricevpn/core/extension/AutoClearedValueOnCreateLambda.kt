/*
 * Function object that, given a possibly null lifecycle owner, registers an observer on its
 * lifecycle whose onDestroy throws NullPointerException. A null owner or lifecycle registers
 * nothing.
 */
package com.dortatra.ricevpn.core.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AutoClearedValueOnCreateLambda : (LifecycleOwner?) -> Unit {

    override fun invoke(viewLifecycleOwner: LifecycleOwner?) {
        val viewLifecycle = viewLifecycleOwner?.lifecycle
        viewLifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                throw NullPointerException()
            }
        })
    }
}
