/*
 * Serves as a string callback that discards every message it receives.
 */
package com.dortatra.ricevpn.presentations.main

object MenuItemLogger: (String) -> Unit {

    override fun invoke(message: String) {
        // Messages are ignored
    }
}
