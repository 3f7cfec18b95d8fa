package com.dortatra.ricevpn.core.base

fun BaseFragment.toggleLoading(loading: IndicatorState) {
    // Every state except Hide, Error included, shows loading.
    if (loading == IndicatorState.Hide) {
        hideLoading()
    } else {
        showLoading()
    }
}
