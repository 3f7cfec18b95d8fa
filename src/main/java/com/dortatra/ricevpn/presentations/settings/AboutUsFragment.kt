/*
 * Shows the about-us dialog from its inflated binding. The toolbar's left button closes it, and
 * its view model is a plain BaseViewModel obtained through viewModels().
 */
package com.dortatra.ricevpn.presentations.settings

import android.view.View
import androidx.fragment.app.viewModels
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.databinding.DialogFragmentAboutUsBinding
import com.dortatra.ricevpn.presentations.main.dialog.BaseBindingDialogFragment

class AboutUsFragment :
	BaseBindingDialogFragment<DialogFragmentAboutUsBinding>(DialogFragmentAboutUsBinding::inflate) {

	companion object {
		const val DEFAULT_VALUE = 0
	}

	override fun onViewCreated(view: View) {
		binding.toolbar.setOnLeftButtonClick {
			dismiss()
		}
	}

	override val viewModel: BaseViewModel by viewModels()

}
