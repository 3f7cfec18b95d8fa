/*
 * Hide hides the fragment's loading display; every other indicator state, including Error, shows
 * it.
 */
package com.dortatra.ricevpn.core.base

import com.dortatra.ricevpn.presentations.launching.BaseFragment

fun BaseFragment<*>.toggleLoading(loading: IndicatorState) {
    if (loading == IndicatorState.Hide) {
        hideLoading()
    } else {
        showLoading()
    }
}
