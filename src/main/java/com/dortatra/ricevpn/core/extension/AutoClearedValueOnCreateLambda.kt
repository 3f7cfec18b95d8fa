package com.dortatra.ricevpn.core.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Lambda

/**
 * The arity of 1 matches the single LifecycleOwner parameter taken by invoke.
 */
internal class AutoClearedValueOnCreateLambda : Lambda<Unit>(1),
    (LifecycleOwner?) -> Unit {

    override fun invoke(viewLifecycleOwner: LifecycleOwner?) {
        // A null owner, or a null lifecycle, registers no observer.
        val viewLifecycle = viewLifecycleOwner?.lifecycle
        viewLifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                throw NullPointerException()
            }
        })
    }
}
