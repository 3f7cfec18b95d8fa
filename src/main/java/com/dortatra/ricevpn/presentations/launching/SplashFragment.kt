/*
 * Routes the splash screen onward: each value of the user flow reads the stored commitment flag
 * and emits a command on the view model's shared flow, and two view-scoped collectors each match
 * one command type and navigate.
 */
package com.dortatra.ricevpn.presentations.launching

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.databinding.FragmentSplashBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest

@AndroidEntryPoint(BaseFragment::class)
class SplashFragment :
    Hilt_SplashFragment<FragmentSplashBinding>(FragmentSplashBinding::inflate) {

    override val viewModel by viewModels<SplashViewModel>()

    override fun onViewCreated(view: View) {

        // The producing chain is launched in the view model scope, not the view's, so it is not
        // cancelled when the view is destroyed.
        with(viewModel) {
            viewModel.userRepos
                .userFlow()
                .mapLatest {
                    // A flag that was never stored reads as false, so a first launch goes to the
                    // commitment screen.
                    val commitmentAccepted: Boolean =
                        viewModel.storeManager.getBoolean(PreferenceKeys.COMMITMENT_ACCEPTED, false)

                    // Show the commitment screen until it has been accepted
                    if (commitmentAccepted) {
                        viewModel.commands.emit(ShowMainNavGraph)
                    } else {
                        viewModel.commands.emit(ShowOurCommitment)
                    }
                }
                .transformLoading(LoadingState.Loading)
        }.launchIn(viewModel.viewModelScope)

        // These collectors use the view lifecycle scope, so navigate is only called while a view
        // exists. A command emitted before they subscribe is replayed to them.
        viewModel.commands.filterIsInstance<ShowOurCommitment>()
            .mapLatest {
                findNavController().navigate(R.id.action_splashFragment_to_ourCommitmentFragment)
            }
            .launchIn(viewScope)

        // Each collector filters by type, so a command reaches only the collector that handles it.
        viewModel.commands.filterIsInstance<ShowMainNavGraph>()
            .mapLatest {
                findNavController().navigate(R.id.action_splashFragment_to_main_nav_graph)
            }
            .launchIn(viewScope)
    }
}
