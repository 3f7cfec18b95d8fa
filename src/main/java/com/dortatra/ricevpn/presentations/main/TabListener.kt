/*
 * A callback interface that reports which Tab was selected, through its single method.
 */
package com.dortatra.ricevpn.presentations.main

interface TabListener {
    fun onTabSelected(tab: Tab)
}
