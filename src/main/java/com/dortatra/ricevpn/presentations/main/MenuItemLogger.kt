package com.dortatra.ricevpn.presentations.main

/**
 * Fits any (String) -> Unit parameter; every call does nothing.
 */
object MenuItemLogger: (String) -> Unit {

    override fun invoke(p1: String) {
        // Messages are ignored
    }
}
