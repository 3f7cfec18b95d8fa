/*
 * Runs a main screen with a side menu and a five-page pager. Each menu item gets a click listener
 * carrying its page index. Tab events from the view model open a page: openTab sets the title,
 * jumps the pager and notifies child fragments that implement TabListener. The page-change
 * callback then recolors the menu so that only the shown page's item is active. A separate event
 * restarts MainActivity in a fresh task. The callback is registered in setupViews and unregistered
 * in onDestroyView.
 */
package com.dortatra.ricevpn.presentations.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.viewpager2.widget.ViewPager2
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.extension.filterIsInstanceWithValue
import com.dortatra.ricevpn.data.repository.DataRepository
import com.dortatra.ricevpn.databinding.FragmentMainBinding
import com.dortatra.ricevpn.presentations.MainActivity
import com.dortatra.ricevpn.presentations.launching.BaseFragment
import com.dortatra.ricevpn.presentations.main.tab.applyTabStyle
import com.dortatra.ricevpn.presentations.main.viewmodel.MainEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.TabState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class MainFragment : Hilt_MainFragment<FragmentMainBinding>(FragmentMainBinding::inflate), MainNavigationHost {

    @Inject
    lateinit var repository: DataRepository
    override val viewModel: MainViewModel by hiltNavGraphViewModels(R.id.main_nav_graph)
    /**
     * This callback is kept in a field so that onDestroyView can unregister the same instance that
     * setupViews registered.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The shown page's menu item is styled active, the others inactive.
        override fun onPageSelected(position: Int) = with(binding.layoutLeftMenu) {
            // The list order must match the pager indices, so position 2 activates menuDetails and
            // no other item. Each menu view must have its icon at child 0 and its label at child
            // 1, or the casts throw.
            listOf(menuHome, menuLocations, menuDetails, menuExpert, menuProfile).forEachIndexed { index, menu ->
                styleTab(this@MainFragment, menu.getChildAt(0) as ImageView, menu.getChildAt(1) as TextView, index == position)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun setupViews(view: View): Unit = with(binding) {

        layoutLeftMenu.apply {
            tvVersion.text = "Version: 1.0.4 (28863982)"

            menuHome.apply {
                applyTabStyle(22)
                setOnClickListener(TabClickListener(this@MainFragment, 0))
            }
            menuLocations.apply {
                applyTabStyle(22)
                setOnClickListener(TabClickListener(this@MainFragment, 1))
            }
            menuDetails.apply {
                applyTabStyle(22)
                setOnClickListener(TabClickListener(this@MainFragment, 2))
            }
            menuExpert.apply {
                applyTabStyle(22)
                setOnClickListener(TabClickListener(this@MainFragment, 3))
            }
            menuProfile.apply {
                applyTabStyle(22, 20)
                setOnClickListener(TabClickListener(this@MainFragment, 4))
            }
        }

        viewPager.apply {
            // With five pages, a limit of five keeps every page created. This lets openTab reach
            // each page's fragment through childFragmentManager.
            offscreenPageLimit = 5
            // Swiping is off, so pages change only through setCurrentItem in openTab.
            isUserInputEnabled = false
            adapter = MainPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Events are narrowed by TabState and its tab property before they reach openTab. The
        // StartMainActivity event below is collected from the same flow separately.
        viewModel.eventFlow
            .filterIsInstanceWithValue(TabState::tab)
            .onEach(::openTab)
            .launchIn(viewScope)

        viewModel.eventFlow
            .filterIsInstance<MainEvent.StartMainActivity>()
            .onEach {
                // Restart the main activity in a fresh task
                val startIntent = Intent(requireContext(), MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(startIntent)
            }
            .launchIn(viewScope)
    }

    private fun openTab(tab: Tab) = with(binding) {
        tvTitle.setText(tab.titleRes)
        // The tab's ordinal is used as the page index, so the Tab order must match the adapter's
        // pages and the menu list. Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(tab.ordinal, false)
        // Only child fragments that are attached at this moment and implement TabListener are told
        // about the tab.
        childFragmentManager.fragments
            .filterIsInstance<TabListener>()
            .forEach { it.onTabSelected(tab) }
    }

    // Moves focus to the menu item of the page currently shown
    override fun focusCurrentTab(): Unit = with(binding) {
        // A current item outside 0 to 4 matches no branch, and focus stays where it is.
        when (viewPager.currentItem) {
            0 -> layoutLeftMenu.menuHome.requestFocus()
            1 -> layoutLeftMenu.menuLocations.requestFocus()
            2 -> layoutLeftMenu.menuDetails.requestFocus()
            3 -> layoutLeftMenu.menuExpert.requestFocus()
            4 -> layoutLeftMenu.menuProfile.requestFocus()
        }
    }

    override fun onDestroyView() {
        // This runs before super so that the binding is still reachable.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    companion object {
        /**
         * An active tab tints its icon with the brand color and an inactive one with white. SRC_IN
         * keeps the icon's shape and replaces its colors. The label's activated flag is set so its
         * state-based styling follows.
         */
        fun styleTab(fragment: MainFragment, view: ImageView, textView: TextView, isActive: Boolean) {
            val colorRes = if (isActive) R.color.brand else R.color.white
            val color = ContextCompat.getColor(fragment.requireContext(), colorRes)
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            textView.isActivated = isActive
        }
    }

}
