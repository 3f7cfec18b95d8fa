/*
 * Dialog that shows three QR codes, one for the website and one each for the iOS and Android store
 * pages, with the toolbar's left button closing it; all three codes are built once when the view
 * is created.
 */
package com.dortatra.ricevpn.presentations.settings

import android.view.View
import androidx.fragment.app.viewModels
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.util.createQrCode
import com.dortatra.ricevpn.databinding.DialogFragmentSupportContactBinding
import com.dortatra.ricevpn.presentations.main.dialog.BaseBindingDialogFragment

class SupportContactFragment : BaseBindingDialogFragment<DialogFragmentSupportContactBinding>(
    DialogFragmentSupportContactBinding::inflate
) {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Fragment-scoped plain BaseViewModel, provided to fill the base dialog class's viewModel
     * member.
     */
    override val viewModel: BaseViewModel by viewModels()

    override fun onViewCreated(view: View) {
        binding.toolbar.setOnLeftButtonClick {
            dismiss()
        }

        // Each bitmap is generated synchronously on the main thread from a fixed URL string.
        binding.imgQrcodeWebsite.setImageBitmap(createQrCode("https://vpnrice.com/"))
        binding.imgQrcodeIos.setImageBitmap(
            createQrCode("https://apps.apple.com/app/vpn-rice-fast-secure-proxy/id6462307129")
        )
        binding.imgQrcodeAndroid.setImageBitmap(
            createQrCode("https://play.google.com/store/apps/details?id=app.vpnrice.vpnstrongikev2")
        )


    }

}
