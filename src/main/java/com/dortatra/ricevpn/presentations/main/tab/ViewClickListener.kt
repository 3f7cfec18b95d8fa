/*
 * Asks for confirmation of an account action picked by index and runs that action only when OK is
 * pressed.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.app.AlertDialog
import android.view.View
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.presentations.main.viewmodel.DeleteButtonTapped

/**
 * Profile's account buttons: index 0 deletes the account, 1 logs out, each once confirmed.
 */
class ViewClickListener(private val listener: ProfileFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = AlertDialog.Builder(v.context)
            .setMessage(if (index == 0) R.string.confirm_delete_account else R.string.confirm_log_out)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, null)
            .show()
        // The listener is set after show(), because getButton returns the button only once the
        // dialog is shown; replacing the builder's listener stops the automatic dismiss, so the
        // delete path dismisses explicitly.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Index 0 deletes, and every other index, not just 1, goes to
            // ProfileFragmentDialogListener with the open dialog.
            if (index == 0) {
                dialog.dismiss()
                listener.mainViewModel.accept(DeleteButtonTapped)
            } else {
                ProfileFragmentDialogListener(listener)(dialog)
            }
        }
    }
}
