/*
 * Home tab that shows the selected server and starts or stops the VPN through the injected
 * ProtocolManager. A connect tap resets the manager and tells the view model. The view model
 * answers with a MainEvent, which leads to a VPN permission check and then startVPN, which
 * connects to the server held in the view model state. Every state on the manager's stateFlow goes
 * to bindState, which passes it back to the view model and redraws the button, status image and
 * timer. State and event collectors live in the view lifecycle scope.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.net.VpnService
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.extension.KeyEventListener
import com.dortatra.ricevpn.core.manager.IKEV2ManagerImpl
import com.dortatra.ricevpn.core.manager.OpenVPNManagerImpl
import com.dortatra.ricevpn.core.manager.ProtocolManager
import com.dortatra.ricevpn.core.manager.WireguardManagerImpl
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.ProtocolEnum
import com.dortatra.ricevpn.databinding.FragmentHomeBinding
import com.dortatra.ricevpn.presentations.launching.BaseFragment
import com.dortatra.ricevpn.presentations.main.Tab
import com.dortatra.ricevpn.presentations.main.TabListener
import com.dortatra.ricevpn.presentations.main.viewmodel.MainEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.ConnectButtonTapped
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.VpnStateChanged
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.strongswan.android.logic.VpnStateService

@AndroidEntryPoint(BaseFragment::class)
class HomeFragment :
    Hilt_HomeFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate),
    TabListener {

    /**
     * hiltNavGraphViewModels gives one instance per main_nav_graph back stack entry, so every
     * destination in that graph shares this view model and its state.
     */
    override val viewModel: MainViewModel by hiltNavGraphViewModels(R.id.main_nav_graph)

    @Inject
    lateinit var protocolManager: ProtocolManager

    /**
     * Result launchers must be registered while the fragment is being constructed, so this stays a
     * property initializer. The callback runs for any result and calls startVPN after a 500 ms
     * pause.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                startVPN()
            }
        }

    private suspend fun startVPN() {
        // Drop the current connection before reconnecting
        if (protocolManager.state == VpnStateService.State.CONNECTED) {
            showLoading()
            protocolManager.disconnect()
            // The fixed one-second wait, with loading shown, gives the disconnect time to settle
            // before connect is called on the same manager.
            delay(1000)
            hideLoading()
        }

        // With no server in state nothing is connected. If a connection was up, it has already
        // been dropped by this point.
        val server = viewModel.state.value.server ?: return
        protocolManager.connect(
            requireContext(),
            server,
        )
    }

    /**
     * Blocking descendant focus keeps D-pad focus out of this hidden tab. Reselecting Home lifts
     * the block and puts focus on the connect button.
     */
    override fun onTabSelected(tab: Tab) {
        if (tab == Tab.Home) {
            binding.root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            binding.btnConnect.requestFocus()
        } else {
            binding.root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }

    override fun bindViews(view: View) {
        viewLifecycleOwner.lifecycle.apply {
            // The casts tie the IKEv2 and OpenVPN managers to the view lifecycle. Any other
            // implementation behind these properties would throw ClassCastException here.
            addObserver(protocolManager.ikev2Manager as IKEV2ManagerImpl)
            addObserver(protocolManager.openVpnManager as OpenVPNManagerImpl)
        }

        binding.apply {
            btnLocations.extendTouchArea(22)
            btnLocations.setOnClickListener {
                findNavController().navigate(MainHomeDirections.actionGlobalLocationDialog())
            }
            btnSwap.setOnClickListener {
                Toast.makeText(
                    requireContext(),
                    R.string.this_version_is_not_supported,
                    Toast.LENGTH_SHORT,
                ).show()
            }
            // The directions are crossed on purpose in this code: a left press runs the base
            // right-press handling and a right press runs the base left-press handling. Each is
            // followed by requestFocus.
            btnSwap.setOnKeyListener(object : KeyEventListener(2f) {

                override fun onLeftPress() {
                    super.onRightPress()
                    requestFocus()
                }

                override fun onRightPress() {
                    super.onLeftPress()
                    requestFocus()
                }

            })
            btnConnect.extendTouchArea(20)
            btnConnect.setOnFocusChangeListener { v, hasFocus ->
                FocusChangeAnimation.onFocusChangeButton(v, hasFocus)
            }
            // The view model resolves a best mode's server, then asks for the connection below.
            btnConnect.setOnClickListener {
                // reset runs before the view model learns of the tap, so it happens ahead of any
                // MainEvent that the tap produces.
                protocolManager.reset()
                viewModel.accept(ConnectButtonTapped)
            }
        }

        // Both collectors are cancelled with the view lifecycle scope, so no binding call reaches
        // a destroyed view.
        viewModel.state
            .onEachWith(::bindInfo).launchIn(viewLifecycleOwner.lifecycleScope)
        protocolManager.stateFlow.onEachWith(::bindState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Every MainEvent triggers the permission-then-start path; prepare returns null when VPN
        // permission is already granted, otherwise an Intent asking the user.
        viewModel.eventFlow.filterIsInstance<MainEvent>()
            .onEachWith {
                // When the system returns an Intent, the permission dialog is shown and startVPN
                // runs later from the launcher callback instead of here.
                val intent = VpnService.prepare(context)
                if (intent != null) {
                    vpnPermissionLauncher.launch(intent)
                } else {
                    startVPN()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The title shows the server's state text only when no best mode is chosen. Otherwise it shows
     * the best mode's title resource.
     */
    private fun bindInfo(uiState: MainViewModel.UiState) {
        val server = uiState.server
        if (uiState.best == BestEnum.Undefine) {
            binding.tvName.text = server?.state
        } else {
            binding.tvName.setText(uiState.best.titleRes)
        }
        server?.run {
            binding.tvState.text = country
            binding.imgFlag.setImageResource(
                countryCode?.lowercase()?.run {
                    // Fall back to "ic_" + code, then to "ic_" + first letter
                    var resId = getResourceId()
                    // getResourceId returns -1 when a name has no resource. For example, code "US"
                    // is lowercased to "us", and then "us", "ic_us" and "ic_u" are tried in that
                    // order. A null country code yields -1 directly.
                    if (resId == -1) {
                        resId = "ic_$this".getResourceId()
                    }
                    if (resId == -1) "ic_${subSequence(0, 1)}".getResourceId() else resId
                } ?: -1
            )
        }
        binding.tvIp.text = "IP: %s".format(server?.ipAddress)
    }

    private fun bindState(state: VpnStateService.State) {
        // Every state is forwarded to the view model before any view changes, including states the
        // when below ignores.
        viewModel.accept(VpnStateChanged(state))
        when (state) {
            VpnStateService.State.CONNECTING -> {
                binding.imgStatus.setImageResource(R.drawable.image_connecting)
                binding.btnConnect.setText(org.strongswan.android.R.string.state_connecting)
                binding.btnConnect.setBackgroundColor(
                    ContextCompat.getColor(binding.btnConnect.context, R.color.color_connecting)
                )
            }

            // Both disconnect states reset the chronometer. Setting base to the current
            // elapsedRealtime makes it read zero the next time it is shown.
            VpnStateService.State.DISCONNECTING,
            VpnStateService.State.DISABLED -> {
                binding.tvIp.visibility = View.INVISIBLE
                binding.tvTimer.stop()
                binding.tvTimer.base = SystemClock.elapsedRealtime()
                binding.imgStatus.setImageResource(R.drawable.image_disconnected)
                binding.btnConnect.setText(R.string.connect)
                binding.btnConnect.setBackgroundColor(
                    ContextCompat.getColor(binding.btnConnect.context, R.color.color_disconnected)
                )
            }

            VpnStateService.State.CONNECTED -> {
                binding.tvIp.visibility = View.VISIBLE
                binding.imgStatus.setImageResource(R.drawable.image_connected)
                binding.btnConnect.setText(org.strongswan.android.R.string.disconnect)
                binding.btnConnect.setBackgroundColor(
                    ContextCompat.getColor(binding.btnConnect.context, R.color.color_connected)
                )
                // The start time comes from whichever manager matches the current protocol.
                // Chronometer.base uses the elapsedRealtime clock, so these values must be on that
                // clock for the elapsed time to read correctly.
                val connectedTime = when (protocolManager.protocol) {
                    ProtocolEnum.IKEv2 -> (protocolManager.ikev2Manager as IKEV2ManagerImpl).connectionTime
                    ProtocolEnum.OpenVPN -> (protocolManager.openVpnManager as OpenVPNManagerImpl).connectionTime
                    ProtocolEnum.Wireguard -> (protocolManager.wireguardManager as WireguardManagerImpl).connectedSince
                }.value
                binding.tvTimer.base = connectedTime
                binding.tvTimer.start()
            }

            else -> {}
        }
    }

}
