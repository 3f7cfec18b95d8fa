/*
 * Dismisses the given dialog, then sends a log-out action to the profile fragment's shared main
 * view model.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.app.Dialog
import com.dortatra.ricevpn.presentations.main.viewmodel.MainAction

internal class ProfileFragmentDialogListener(
    private val fragment: ProfileFragment
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        fragment.mainViewModel.accept(MainAction.LogOut)
    }
}
