package com.dortatra.ricevpn.core.base

import com.dortatra.ricevpn.core.util.LoadingDialogFragment

fun BaseDialogFragment.toggleLoading(loading: IndicatorState) {
    // Any state other than Hide, Error included, counts as show.
    if (loading == IndicatorState.Hide) {
        // Also dismisses a dialog whose show has not been committed yet, so it never stays up.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    } else {
        if (loadingDialog == null) {
            // Not cancelable, so only a Hide state closes it.
            loadingDialog = LoadingDialogFragment().also { it.isCancelable = false }
        }
        // Skips show when already added or visible, so the same fragment is not added twice.
        if (loadingDialog?.isAdded != true &&
            !(loadingDialog != null && loadingDialog?.dialog?.isShowing == true)
        ) {
            loadingDialog?.show(childFragmentManager, null)
        }
    }
}
