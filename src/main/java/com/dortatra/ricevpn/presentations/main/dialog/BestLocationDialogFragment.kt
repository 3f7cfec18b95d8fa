/*
 * Shows a dialog that lists VPN locations for one BestEnum category, optionally narrowed to a tag,
 * with a search field and an expandable list. onCreate sends a single GetLocations request to the
 * fragment-scoped LocationsViewModel. setupViews wires the toolbar, the search field and the list,
 * then binds the view model's sections to the adapter. A chosen server goes to the MainViewModel
 * shared across the main navigation graph before the back stack returns to the main screen.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.presentations.main.dialog.BaseBindingDialogFragment
import com.dortatra.ricevpn.core.extension.hideKeyboard
import com.dortatra.ricevpn.core.extension.mapBy
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.UISection
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.databinding.DialogFragmentBestLocationBinding
import com.dortatra.ricevpn.presentations.main.adapter.ExpandableLocationsAdapter
import com.dortatra.ricevpn.presentations.main.tab.bind
import com.dortatra.ricevpn.presentations.main.viewmodel.LocationsState
import com.dortatra.ricevpn.presentations.main.viewmodel.LocationsViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.ServerSelectedEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.GetLocations
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class BestLocationDialogFragment :
    Hilt_BestLocationDialogFragment<DialogFragmentBestLocationBinding>(
        DialogFragmentBestLocationBinding::inflate
    ) {

    // ViewModel shared through the main navigation graph
    private val mainViewModel: MainViewModel by hiltNavGraphViewModels(R.id.main_nav_graph)

    // Fragment-scoped ViewModel
    override val viewModel: LocationsViewModel by viewModels()

    private val navArgs: BestLocationDialogFragmentArgs by navArgs()

    override fun setupViews(view: View) {
        binding.toolbar.apply {
            // The title is the tag's name when a tag was passed, or an empty title if that name is
            // null; otherwise it is the BestEnum entry at navArgs.index, which must be a valid
            // index into entries or the lookup throws.
            navArgs.tag.let {
                if (it != null) {
                    setTitleToolbar(it.name.orEmpty())
                } else setTitleToolbar(BestEnum.entries[navArgs.index].titleRes)
            }

            setOnLeftButtonClick {
                it.hideKeyboard()
                findNavController().navigateUp()
            }
        }

        binding.editSearch.apply {
            // Only the keyboard's search action is consumed by returning true; other actions
            // return false so their default handling still runs.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is trimmed first, so typing "  tokyo " searches for "tokyo".
                    viewModel.searchServers(getSearchQuery())
                    true
                } else {
                    false
                }
            }
            setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) v.hideKeyboard()
            }
        }

        binding.rvLocations.apply {
            val dividerVertical =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(context, R.drawable.divider_vertical_8)?.let {
                        setDrawable(it)
                    }
                }
            addItemDecoration(dividerVertical)

            // The adapter must be set here before the bind call below, because bindSections reads
            // it back from the RecyclerView and casts it.
            adapter = ExpandableLocationsAdapter(
                onWrapTop = {
                    // Move focus to the toolbar
                    binding.toolbar.requestFocus()
                },
                onServerSelected = ::handleServerClicked
            )

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Moving focus to the toolbar takes it away from the search field, whose focus
                    // listener then hides the keyboard.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        binding.toolbar.requestFocus()
                    }
                }
            })
        }

        // Only the sections part of the state drives the list, and the collection runs in
        // viewScope, so it stops with the view.
        val sections = viewModel.state.mapBy(LocationsState::sections)
        bind(::bindSections, sections)
            .launchIn(viewScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate rather than setupViews, so the request goes out once per fragment
        // instance instead of on every view recreation; tagId is null when no tag was passed.
        val event = GetLocations(
            category = BestEnum.entries[navArgs.index].name,
            tagId = navArgs.tag?.id
        )
        viewModel.accept(event)
    }

    fun getSearchQuery(): String {
        return binding.editSearch.text.toString().trim()
    }

    private fun bindSections(sections: List<UISection>) {
        // The cast throws if the RecyclerView ever holds a different adapter type.
        with((binding.rvLocations.adapter as ExpandableLocationsAdapter)) {
            submitSections(sections)
        }
    }

    private fun handleServerClicked(server: VpnServer) {
        // Pass the selected server to the main screen
        mainViewModel.accept(ServerSelectedEvent(server))
        // With inclusive set to false, the main fragment stays on the stack while this dialog and
        // anything above the main fragment are removed.
        findNavController().popBackStack(R.id.mainFragment, false)
    }
}
