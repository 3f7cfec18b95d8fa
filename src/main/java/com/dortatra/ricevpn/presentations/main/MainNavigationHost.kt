/*
 * A callback interface with one method; each implementer decides what focusing the current tab
 * does.
 */
package com.dortatra.ricevpn.presentations.main

interface MainNavigationHost {
    fun focusCurrentTab()
}
