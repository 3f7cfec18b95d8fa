/*
 * Lifecycle observer that reacts only to onCreate, throwing a NullPointerException when its owner
 * is created.
 */
package com.dortatra.ricevpn.core.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

public class AutoClearedValueObserver : DefaultLifecycleObserver {

    public override fun onCreate(owner: LifecycleOwner) {
        throw NullPointerException()
    }

}
