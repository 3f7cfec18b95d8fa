/*
 * Shows the list of VPN locations with a search field and three "best" category cards. A load
 * request goes to the fragment-scoped locationsViewModel, and its sections state is collected into
 * bindSections. That method fills the adapter and shows the cards only while the search field is
 * empty. The nav-graph-scoped mainViewModel holds the chosen server and category. Its state drives
 * row highlighting and card styling, and server or "Best" clicks are sent back to it. D-pad focus
 * is managed by hand: onTabSelected opens or blocks focus for this tab, and key listeners move
 * focus from the first card up to the search field.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.UISection
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.databinding.FragmentLocationsBinding
import com.dortatra.ricevpn.presentations.launching.BaseFragment
import com.dortatra.ricevpn.presentations.main.MainNavigationHost
import com.dortatra.ricevpn.presentations.main.Tab
import com.dortatra.ricevpn.presentations.main.TabListener
import com.dortatra.ricevpn.presentations.main.adapter.ExpandableLocationsAdapter
import com.dortatra.ricevpn.presentations.main.viewmodel.BestSelectedEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.LocationsViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.ServerSelectedEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.GetLocations
import dagger.hilt.android.AndroidEntryPoint
import decoration.LocationsItemDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class LocationsFragment : Hilt_LocationsFragment<FragmentLocationsBinding>(FragmentLocationsBinding::inflate),
    TabListener {

    /**
     * Scoped to main_nav_graph, so every destination in that graph shares this instance and sees
     * the same selected server and category.
     */
    private val mainViewModel by hiltNavGraphViewModels<MainViewModel>(R.id.main_nav_graph)
    /**
     * Scoped to this fragment alone; it holds only the location sections shown here.
     */
    private val locationsViewModel by viewModels<LocationsViewModel>()

    /**
     * Each color is resolved once through requireContext, so it may only be read while the
     * fragment is attached; the first read happens in updateBestSelection during onViewCreated.
     */
    private val brandColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.brand_secondary
        )
    }
    val backgroundItemColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.color_background_item
        )
    }
    val textSecondColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.color_text_secondary
        )
    }
    private val textBrandSecondColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.color_text_brand_secondary
        )
    }

    /**
     * Hands the fragment-scoped locationsViewModel to the base class as its view model.
     */
    override val viewModel: BaseViewModel get() = locationsViewModel

    override fun onViewCreated(view: View) {
        // Scrolling while the search field has focus drops that focus, and the focus listener
        // below then hides the keyboard; the scrollY check ignores callbacks with no actual
        // movement.
        vb.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY != oldScrollY && vb.editSearch.hasFocus()) {
                vb.editSearch.clearFocus()
            }
        })
        // Search and Done both request locations filtered by the trimmed text with no category.
        // Returning true marks the action handled, and any other action returns false so the
        // system handles it.
        vb.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                locationsViewModel.accept(GetLocations(searchText, null))
                true
            } else {
                false
            }
        }
        // The keyboard follows focus. getSystemService can return null, in which case both calls
        // are skipped.
        vb.editSearch.setOnFocusChangeListener { v, hasFocus ->
            val inputMethodManager = v.context.getSystemService(InputMethodManager::class.java)
            if (hasFocus) {
                inputMethodManager?.showSoftInput(v, 0)
            } else {
                inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        with(vb.rvLocations) {
            addItemDecoration(LocationsItemDecoration(context))
            adapter = ExpandableLocationsAdapter(
                onWrapTop = {
                    // Calls focusCurrentTab of the hosting MainFragment, found as parent fragment or activity
                    ((parentFragment as? MainNavigationHost) ?: (activity as? MainNavigationHost))?.focusCurrentTab()
                },
                onServerSelected = ::handleServerClicked
            )
        }
        // On each card, "Best" tells mainViewModel to select that category, and "More" asks
        // locationsViewModel for the list filtered by the category's enum name, with no search
        // text.
        vb.btnBestConnection.apply {
            btnBest.bindKeyListener()
            btnMore.bindKeyListener()
            btnBest.setOnClickListener { mainViewModel.accept(BestSelectedEvent(BestEnum.Connection)) }
            btnMore.setOnClickListener { locationsViewModel.accept(GetLocations(null, BestEnum.Connection.name)) }
        }
        vb.btnBestGaming.apply {
            btnBest.bindKeyListener()
            btnMore.bindKeyListener()
            btnBest.setOnClickListener { mainViewModel.accept(BestSelectedEvent(BestEnum.Gaming)) }
            btnMore.setOnClickListener { locationsViewModel.accept(GetLocations(null, BestEnum.Gaming.name)) }
        }
        vb.btnBestStreaming.apply {
            root.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.brand_secondary))
            btnBest.bindKeyListener()
            btnMore.bindKeyListener()
            btnBest.setOnClickListener { mainViewModel.accept(BestSelectedEvent(BestEnum.Streaming)) }
            btnMore.setOnClickListener { locationsViewModel.accept(GetLocations(null, BestEnum.Streaming.name)) }
        }
        // Paints the cards from the current state right away, so the first frame is correct before
        // the collector below delivers anything.
        updateBestSelection(mainViewModel.state.value.best)

        // Only the sections part of the state reaches bindSections; collection stops with
        // viewScope.
        locationsViewModel.state.map { it.sections }.onEach(::bindSections).launchIn(viewScope)
        // Each emission updates the adapter's selected server id, which is null when no server is
        // chosen.
        mainViewModel.state.onEach { _ ->
            val bestEnum = mainViewModel.state.value.best
            val selectedServer = mainViewModel.state.value.server
            val adapter = vb.rvLocations.adapter as ExpandableLocationsAdapter
            adapter.selectedServerId = selectedServer?.id
            // A selectedPosition of -1 means there is no row to refresh. Otherwise only that one
            // row is rebound with a payload: for example, position 4 gives
            // notifyItemRangeChanged(4, 1, payload), leaving the other rows untouched.
            adapter.selectedPosition.takeIf { it != -1 }?.let {
                adapter.notifyItemRangeChanged(it, 1, "PAYLOAD_SECTION_SELECTED")
            }
            updateBestSelection(bestEnum)
        }.launchIn(viewScope)
    }

    private fun bindSections(sections: List<UISection>) {
        // The check uses the raw text, not searchText. With "de" typed, all three cards hide while
        // the filtered sections show; with the field cleared, they return.
        val isVisible = vb.editSearch.text.isEmpty()
        vb.btnBestConnection.root.isVisible = isVisible
        vb.btnBestGaming.root.isVisible = isVisible
        vb.btnBestStreaming.root.isVisible = isVisible
        (vb.rvLocations.adapter as ExpandableLocationsAdapter).submitSections(sections)
    }

    private fun handleServerClicked(vpnServer: VpnServer) {
        mainViewModel.accept(ServerSelectedEvent(vpnServer))
    }

    /**
     * Trimmed field content; it is an empty string when the field is blank or holds only spaces.
     */
    val searchText: String get() = vb.editSearch.text.toString().trim()

    /**
     * For Connection, Gaming or Streaming, exactly one card gets the brand background, brand text
     * color, the selected icon and a checked right image, while the other two are reset. The else
     * branch resets all three for any other value, so no card looks selected.
     */
    private fun updateBestSelection(best: BestEnum) {
        when (best) {
            BestEnum.Connection -> {
                vb.btnBestConnection.root.setCardBackgroundColor(brandColor)
                vb.btnBestConnection.label.setTextColor(textBrandSecondColor)
                vb.btnBestConnection.imgLeft.setImageResource(R.drawable.ic_best_connection_selected)
                vb.btnBestConnection.imgRight.isChecked=true

                vb.btnBestGaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestGaming.label.setTextColor(textSecondColor)
                vb.btnBestGaming.imgLeft.setImageResource(R.drawable.ic_best_gaming)
                vb.btnBestGaming.imgRight.isChecked=false

                vb.btnBestStreaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestStreaming.label.setTextColor(textSecondColor)
                vb.btnBestStreaming.imgLeft.setImageResource(R.drawable.ic_best_streaming)
                vb.btnBestStreaming.imgRight.isChecked=false
            }
            BestEnum.Gaming -> {
                vb.btnBestConnection.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestConnection.label.setTextColor(textSecondColor)
                vb.btnBestConnection.imgLeft.setImageResource(R.drawable.ic_best_connection)
                vb.btnBestConnection.imgRight.isChecked=false

                vb.btnBestGaming.root.setCardBackgroundColor(brandColor)
                vb.btnBestGaming.label.setTextColor(textBrandSecondColor)
                vb.btnBestGaming.imgLeft.setImageResource(R.drawable.ic_best_gaming_selected)
                vb.btnBestGaming.imgRight.isChecked=true

                vb.btnBestStreaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestStreaming.label.setTextColor(textSecondColor)
                vb.btnBestStreaming.imgLeft.setImageResource(R.drawable.ic_best_streaming)
                vb.btnBestStreaming.imgRight.isChecked=false
            }
            BestEnum.Streaming -> {
                vb.btnBestConnection.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestConnection.label.setTextColor(textSecondColor)
                vb.btnBestConnection.imgLeft.setImageResource(R.drawable.ic_best_connection)
                vb.btnBestConnection.imgRight.isChecked=false

                vb.btnBestGaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestGaming.label.setTextColor(textSecondColor)
                vb.btnBestGaming.imgLeft.setImageResource(R.drawable.ic_best_gaming)
                vb.btnBestGaming.imgRight.isChecked=false

                vb.btnBestStreaming.root.setCardBackgroundColor(brandColor)
                vb.btnBestStreaming.label.setTextColor(textBrandSecondColor)
                vb.btnBestStreaming.imgLeft.setImageResource(R.drawable.ic_best_streaming_selected)
                vb.btnBestStreaming.imgRight.isChecked=true
            }
            else -> {
                vb.btnBestConnection.imgRight.isChecked=false
                vb.btnBestGaming.imgRight.isChecked=false
                vb.btnBestStreaming.imgRight.isChecked=false

                vb.btnBestConnection.imgLeft.setImageResource(R.drawable.ic_best_connection)
                vb.btnBestGaming.imgLeft.setImageResource(R.drawable.ic_best_gaming)
                vb.btnBestStreaming.imgLeft.setImageResource(R.drawable.ic_best_streaming)

                vb.btnBestConnection.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestConnection.label.setTextColor(textSecondColor)
                vb.btnBestGaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestGaming.label.setTextColor(textSecondColor)
                vb.btnBestStreaming.root.setCardBackgroundColor(backgroundItemColor)
                vb.btnBestStreaming.label.setTextColor(textSecondColor)
            }
        }

    }

    /**
     * Installed on both buttons of every card, but it acts only while focus is inside the
     * Connection card. UP from the Gaming or Streaming card therefore falls through to normal
     * focus search. The result of requestFocus decides whether the key is consumed, so if focus
     * cannot move, the event continues.
     */
    private fun LinearLayout.bindKeyListener() {
        // DPAD_UP on the first card moves focus to the search field
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                vb.btnBestConnection.root.hasFocus()
            ) {
                vb.editSearch.requestFocus()
            } else {
                false
            }
        }
    }

    /**
     * The initial unfiltered load runs in onCreate, so it happens once per fragment instance and
     * not again each time the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationsViewModel.accept(GetLocations(null, null))
    }

    /**
     * Focus is unblocked before requestFocus, because a request made while descendants are blocked
     * would fail. When another tab is active, blocking descendants keeps D-pad focus out of this
     * tab's views.
     */
    override fun onTabSelected(tab: Tab) {
        if (tab == Tab.Locations) {
            vb.root.descendantFocusability= ViewGroup.FOCUS_AFTER_DESCENDANTS
            vb.btnBestConnection.btnBest.requestFocus()
        } else {
            vb.root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }
}
