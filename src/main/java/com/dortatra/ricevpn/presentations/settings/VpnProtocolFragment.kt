/*
 * Lets the user pick one of three VPN protocols in a dialog and shows the current choice. Each
 * button saves that protocol's ordinal under one preference key. A flow observing that key then
 * sets the switches, so they follow the stored value rather than the taps.
 */
package com.dortatra.ricevpn.presentations.settings

import android.view.View
import androidx.fragment.app.viewModels
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.ProtocolEnum
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.databinding.FragmentVpnProtocolBinding
import com.dortatra.ricevpn.presentations.main.dialog.BaseBindingDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class VpnProtocolFragment : Hilt_VpnProtocolFragment<FragmentVpnProtocolBinding>(
  FragmentVpnProtocolBinding::inflate
) {

  @Inject lateinit var dataStore: PreferenceStore
  private val protocolViewModel: BaseViewModel by viewModels()

  /**
   * Hands the base dialog the same view model that runs the preference writes.
   */
  override val viewModel: BaseViewModel get() = protocolViewModel

  override fun setupViews(view: View) {
    binding.toolbar.setOnLeftButtonClick {
      dismiss()
    }

    binding.btnIkev2.setOnClickListener {
      protocolViewModel.safeLaunch {
        // Because ordinals are stored, reordering ProtocolEnum would change which protocol a saved
        // value selects.
        dataStore.put(PreferenceKeys.SELECTED_PROTOCOL, ProtocolEnum.IKEv2.ordinal)
      }
    }

    binding.btnWireguard.setOnClickListener {
      protocolViewModel.safeLaunch {
        dataStore.put(PreferenceKeys.SELECTED_PROTOCOL, ProtocolEnum.Wireguard.ordinal)
      }
    }

    binding.btnOvpn.setOnClickListener {
      protocolViewModel.safeLaunch {
        dataStore.put(PreferenceKeys.SELECTED_PROTOCOL, ProtocolEnum.OpenVPN.ordinal)
      }
    }

    // With nothing stored yet, the IKEv2 ordinal is emitted, so IKEv2 shows as checked.
    val selectedProtocolFlow = dataStore.observe(
      key = PreferenceKeys.SELECTED_PROTOCOL,
      default = ProtocolEnum.IKEv2.ordinal
    )

    // The stored value is the ordinal of the selected protocol
    selectedProtocolFlow.onEach { index ->
      val protocol = ProtocolEnum.entries[index]
      // Every emission sets all three switches, so exactly one is checked; a stored OpenVPN
      // ordinal leaves only switchOvpn on.
      binding.switchIkev2.isChecked = protocol == ProtocolEnum.IKEv2
      binding.switchOvpn.isChecked = protocol == ProtocolEnum.OpenVPN
      binding.switchWireguard.isChecked = protocol == ProtocolEnum.Wireguard
    }.launchIn(viewScope)
  }

  companion object {
    const val DEFAULT_INDEX = 0
  }
}
