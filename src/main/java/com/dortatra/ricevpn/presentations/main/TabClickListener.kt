package com.dortatra.ricevpn.presentations.main

import android.view.View
import com.dortatra.ricevpn.presentations.main.viewmodel.TabState

/** Opens the tab at [index] of the left menu. */
class TabClickListener(private val fragment: MainFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.eventFlow.tryEmit(TabState(Tab.entries[index]))
    }
}
