/*
 * Pager adapter that makes one page per Tab entry. The position picks the entry by ordinal, and
 * the adapter builds a fresh fragment of the matching class.
 */
package com.dortatra.ricevpn.presentations.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dortatra.ricevpn.presentations.main.tab.DetailsFragment
import com.dortatra.ricevpn.presentations.main.tab.ExpertFragment
import com.dortatra.ricevpn.presentations.main.tab.HomeFragment
import com.dortatra.ricevpn.presentations.main.tab.LocationsFragment
import com.dortatra.ricevpn.presentations.main.tab.ProfileFragment

/** The five tab pages, in the order of [Tab]. */
class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = Tab.entries.size

    /**
     * Tab.entries[position] throws for a position outside 0 until the entry count. The when is
     * exhaustive, so a new Tab entry needs a branch here before the code compiles.
     */
    override fun createFragment(position: Int): Fragment = when (Tab.entries[position]) {
        Tab.Home -> HomeFragment()
        Tab.Locations -> LocationsFragment()
        Tab.Detail -> DetailsFragment()
        Tab.Expert -> ExpertFragment()
        Tab.Profile -> ProfileFragment()
    }
}
