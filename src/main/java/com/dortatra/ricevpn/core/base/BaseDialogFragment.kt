package com.dortatra.ricevpn.core.base

import androidx.fragment.app.DialogFragment
import com.dortatra.ricevpn.core.util.LoadingDialogFragment

abstract class BaseDialogFragment : DialogFragment() {
    /** The loading dialog shown over this one, see toggleLoading. */
    var loadingDialog: LoadingDialogFragment? = null
}
