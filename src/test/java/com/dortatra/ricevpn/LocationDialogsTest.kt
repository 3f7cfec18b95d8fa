/*
 * Follows Home's locations button through the tag dialog to the tag's location dialog, then back
 * to Home. The tag list must show three tag names, and a tapped tag opens a location dialog titled
 * with that tag. A search then narrows its list, expanding a country shows its servers, and
 * picking one returns to the main fragment with that server's IP.
 */
package com.dortatra.ricevpn

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.core.base.toggleLoading
import com.dortatra.ricevpn.core.util.LoadingDialogFragment
import com.dortatra.ricevpn.presentations.main.dialog.BestLocationDialogFragment
import com.dortatra.ricevpn.presentations.main.dialog.TagLocationDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's locations button, the tag dialog and the tag's location dialog. */
@RunWith(RobolectricTestRunner::class)
class LocationDialogsTest {

    @Test
    fun aTagListsItsServersAndThePickedOneBecomesHomesServer() {
        val activity = startMain()
        activity.view<TextView>(R.id.btn_locations).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.tagLocationDialogFragment }
        val tags = activity.navHostChild<TagLocationDialogFragment>().requireView()
        // The tags arrive after the dialog opens, so the check polls instead of asserting once.
        waitUntil { texts(tags).containsAll(listOf("Streaming sites", "Low latency", "P2P friendly")) }
        // A Hide right after a show, before the show is committed, still closes the loading dialog.
        activity.navHostChild<TagLocationDialogFragment>().run {
            toggleLoading(LoadingState.Loading)
            toggleLoading(IndicatorState.Hide)
            // The loading dialog is a child of the tag dialog fragment, so the poll checks that
            // fragment's child manager.
            waitUntil { childFragmentManager.fragments.none { it is LoadingDialogFragment } }
        }

        click(tags, "Low latency")
        waitUntil { activity.navController.currentDestination?.id == R.id.bestLocationDialogFragment }
        val best = activity.navHostChild<BestLocationDialogFragment>().requireView()
        assertEquals("Low latency", best.findViewById<TextView>(R.id.tv_toolbar)!!.text)
        val list = best.findViewById<RecyclerView>(R.id.rv_locations)!!
        waitUntil { texts(list) == listOf("United States", "Japan") }

        // The query is submitted through the IME search action, fired directly here; "jap" leaves
        // only Japan.
        best.findViewById<EditText>(R.id.edit_search)!!.apply { setText("jap") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { texts(list) == listOf("Japan") }
        // The first tap on a country row expands it into rows labelled "country · IP", and the
        // next tap selects one of them.
        click(list, "Japan")
        waitUntil { texts(list).contains("Japan · 198.51.100.21") }
        click(list, "Japan · 198.51.100.21")

        waitUntil { activity.navController.currentDestination?.id == R.id.mainFragment }
        assertEquals("IP: 198.51.100.21", activity.view<TextView>(R.id.tv_ip).text)
    }
}
