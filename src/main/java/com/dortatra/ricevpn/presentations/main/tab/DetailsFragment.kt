/*
 * Shows the public IP details of the current connection in a tab. On view creation it asks the
 * details view model to check the IP held in the main view model's state, labels each row, and
 * fills the values each time a non-null result arrives on ipInfo. The refresh button repeats that
 * check. Tab changes let focus into this layout only while the Detail tab is selected.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.core.extension.KeyEventListener
import com.dortatra.ricevpn.databinding.FragmentDetailsBinding
import com.dortatra.ricevpn.presentations.launching.BaseFragment
import com.dortatra.ricevpn.presentations.main.Tab
import com.dortatra.ricevpn.presentations.main.TabListener
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class DetailsFragment : Hilt_DetailsFragment<FragmentDetailsBinding>(
    FragmentDetailsBinding::inflate
), TabListener {

    /**
     * Reads the IP from the main state at click time, so a refresh checks whatever address that
     * state holds now, not the one seen when the view was created.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_refresh -> {
                showLoading()
                detailsViewModel.checkIP(mainViewModel.state.value.ip, LoadingState.Loading)
            }
        }
    }

    /**
     * Scoped to the main_nav_graph entry, so this state is shared with other fragments in that
     * graph, while detailsViewModel belongs to this fragment alone.
     */
    private val mainViewModel: MainViewModel by hiltNavGraphViewModels(R.id.main_nav_graph)
    private val detailsViewModel: DetailsViewModel by viewModels()

    override val viewModel: BaseViewModel get() = detailsViewModel

    override fun onViewCreated(view: View) {
        detailsViewModel.checkIP(mainViewModel.state.value.ip, LoadingState.Loading)
        binding.viewIp.label.text = getString(R.string.public_ip)
        binding.viewRegion.label.text = getString(R.string.region)
        binding.viewCountry.label.text = getString(R.string.country)
        binding.viewLongitude.label.text = getString(R.string.longitude)
        binding.viewLatitude.label.text = getString(R.string.latitude)
        binding.viewHostname.label.text = getString(R.string.hostname)
        binding.viewTimeZone.label.text = getString(R.string.timezone)
        binding.btnRefresh.setOnClickListener(onClickListener)
        binding.btnRefresh.setOnKeyListener(KeyEventListener(this, 3))

        // filterNotNull keeps the value rows unchanged until the first result arrives; the
        // hostname row shows the org field.
        detailsViewModel.ipInfo.filterNotNull().onEach {
            binding.viewIp.value.text = it.query
            binding.viewRegion.value.text = "${it.regionName} (${it.region})"
            binding.viewCountry.value.text = "${it.country} (${it.countryCode})"
            binding.viewLatitude.value.text = it.lat.toString()
            binding.viewLongitude.value.text = it.lon.toString()
            binding.viewHostname.value.text = it.org
            binding.viewTimeZone.value.text = it.timezone
        }.launchIn(viewScope)
    }
    override fun onTabSelected(tab: Tab) {
        // Blocking descendants keeps key focus out of this tab's views while another tab is shown;
        // on selection, children may take focus again and the refresh button claims it.
        if (tab == Tab.Detail) {
            binding.root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            binding.btnRefresh.requestFocus()
        } else {
            binding.root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

    }
}
