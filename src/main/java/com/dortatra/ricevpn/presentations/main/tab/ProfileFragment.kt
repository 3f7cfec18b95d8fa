/*
 * Shows the profile tab: a settings list built from the current user info, plus log-out and
 * delete-account views, with focus managed as tabs switch. setupViews watches the shared main view
 * model state and rebuilds the settings adapter each time the user info changes. Each settings
 * choice either navigates within the main nav graph or opens an external activity. onTabSelected
 * must be called as tabs change so that focus only enters this tab while it is selected.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.extension.KeyEventListener
import com.dortatra.ricevpn.data.model.UserInfo
import com.dortatra.ricevpn.databinding.FragmentProfileBinding
import com.dortatra.ricevpn.presentations.launching.BaseFragment
import com.dortatra.ricevpn.presentations.main.MainNavigationHost
import com.dortatra.ricevpn.presentations.main.Tab
import com.dortatra.ricevpn.presentations.main.TabListener
import com.dortatra.ricevpn.presentations.main.adapter.SettingType
import com.dortatra.ricevpn.presentations.main.adapter.SettingsAdapter
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment<FragmentProfileBinding>(
    FragmentProfileBinding::inflate
), TabListener {

    /**
     * Scoped to the main nav graph, so fragments that use the same graph share this instance;
     * ProfileFragmentDialogListener also reads it.
     */
    val mainViewModel: MainViewModel by hiltNavGraphViewModels(R.id.main_nav_graph)

    override fun onTabSelected(tab: Tab) {
        if (tab == Tab.Profile) {
            // Descendants must be allowed focus before requestFocus runs, or the log-out view
            // could not take it; while any other tab is selected, blocking descendants keeps focus
            // from moving into this tab's views.
            binding.root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            binding.viewLogout.root.requestFocus()
        } else {
            binding.root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val viewModel: BaseViewModel
        get() = mainViewModel

    override fun setupViews(view: View) {
        // States without user info are skipped, and values equal to the last one emitted are
        // dropped, so the adapter is rebuilt only when the user info actually changes.
        val userFlow = mainViewModel.state.mapNotNull { it.userInfo }.distinctUntilChanged()

        userFlow.onEach(::createAdapter).launchIn(viewScope)

        // Hidden from the start; its listener uses DEFAULT_INDEX, while the log-out view below
        // uses index 1.
        val viewDelete = binding.viewDelete.root
        viewDelete.visibility = View.GONE
        viewDelete.setText(R.string.delete_account)
        viewDelete.setOnClickListener(
            ViewClickListener(
                listener = this@ProfileFragment,
                index = DEFAULT_INDEX
            )
        )

        val viewLogout = binding.viewLogout.root
        viewLogout.setText(R.string.log_out)
        viewLogout.setOnClickListener(
            ViewClickListener(
                listener = this@ProfileFragment,
                index = 1
            )
        )
        viewLogout.setOnKeyListener(KeyEventListener(this, 6))
    }

    private fun createAdapter(userInfo: UserInfo) {
        binding.rvSettings.apply {
            setHasFixedSize(true)

            // A new SettingsAdapter replaces the previous one on each call, so every user-info
            // change rebuilds the list from scratch; on back, focus goes to the current tab
            // through the parent fragment if it is a MainNavigationHost, else through the
            // activity, and nothing happens if neither is.
            adapter = SettingsAdapter(
                userInfo = userInfo,
                onSelect = {
                    when (it) {
                        // Any selection without a case below falls through to else and does
                        // nothing.
                        SettingType.VpnProtocols -> {
                            findNavController().navigate(R.id.action_mainFragment_to_vpnProtocolFragment, null)
                        }

                        SettingType.SupportContact -> {
                            findNavController().navigate(R.id.action_mainFragment_to_supportContactFragment, null)
                        }

                        SettingType.AboutUs -> {
                            findNavController().navigate(R.id.action_mainFragment_to_aboutUsFragment, null)
                        }

                        SettingType.Rate -> {
                            // Context is null once the fragment is detached, and then the tap is
                            // ignored.
                            context?.let { ctx ->
                                val appPackageName = "com.example.tvapp"
                                // The store app's market link is tried first; if nothing handles
                                // it, the web store page opens instead, and with no browser either
                                // the tap does nothing.
                                try {
                                    ctx.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$appPackageName")
                                        ).apply {
                                            // NO_HISTORY keeps the store page out of the back
                                            // stack once the user leaves it, and MULTIPLE_TASK
                                            // with NEW_DOCUMENT opens it as a separate task.
                                            addFlags(
                                                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                            )
                                        }
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    try {
                                        ctx.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                                            )
                                        )
                                    } catch (e: ActivityNotFoundException) {
                                        // Ignored.
                                    }
                                }
                            }
                        }

                        SettingType.Terms -> {
                            context?.let { ctx ->
                                val url = "https://company.example/terms"
                                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // Any failure to start the browser, not just a missing handler, is
                                // swallowed, so the tap does nothing.
                                try {
                                    ctx.startActivity(browserIntent)
                                } catch (e: Exception) {
                                    // Ignored.
                                }
                            }
                        }

                        SettingType.PrivatePolicy -> {
                            context?.let { ctx ->
                                val url = "https://company.example/policy"
                                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // Same handling as Terms: any exception from starting the activity
                                // is ignored.
                                try {
                                    ctx.startActivity(browserIntent)
                                } catch (e: Exception) {
                                    // Ignored.
                                }
                            }
                        }

                        else -> Unit
                    }
                },
                onBackPressedListener = {
                    (parentFragment as? MainNavigationHost ?: activity as? MainNavigationHost)?.focusCurrentTab()
                }
            )
        }

        (binding.rvSettings.adapter as SettingsAdapter).apply {
            // Shows every SettingType in its declaration order; the cast holds because the adapter
            // was set just above.
            setItems(SettingType.entries)
        }
    }
}
