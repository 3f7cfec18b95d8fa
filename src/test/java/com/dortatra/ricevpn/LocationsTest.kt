/*
 * Covers the Locations tab: servers grouped into country sections, search, the best-connection
 * cards, and picking a server. openLocations clicks the menu item and waits until the list has
 * rows, so every test calls it before asserting. Picking a free server moves the pager to Home
 * with its IP and is shown again by a new activity. A premium server sends a free user to the
 * Expert tab instead.
 */
package com.dortatra.ricevpn

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dortatra.ricevpn.presentations.main.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Locations tab. */
@RunWith(RobolectricTestRunner::class)
class LocationsTest {

    private fun com.dortatra.ricevpn.presentations.MainActivity.openLocations(): RecyclerView {
        view<View>(R.id.menu_locations).performClick()
        return view<RecyclerView>(R.id.rv_locations).also { rv -> waitUntil { rv.childCount > 0 } }
    }

    /**
     * Reads only the rows attached to the RecyclerView, so sections laid out off screen are not
     * included.
     */
    private fun sections(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() }

    @Test
    fun serversAreGroupedByStateAndSearchable() {
        val activity = startMain()
        val rv = activity.openLocations()
        assertEquals(listOf("United States", "Japan", "Germany", "Singapore", "Brazil"), sections(rv))

        activity.view<EditText>(R.id.edit_search).apply { setText("jap") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { sections(rv) == listOf("Japan") }
        // While a search filters the list, the best-connection card is expected to be hidden.
        assertFalse(activity.view<View>(R.id.btn_best_connection).isShown)
    }

    @Test
    fun bestCardsPickTheModeAndMoreFiltersTheList() {
        val activity = startMain()
        val rv = activity.openLocations()
        // Each best card has two buttons: btn_best picks that mode and switches to Home, while
        // btn_more filters the list.
        activity.view<View>(R.id.btn_best_gaming).findViewById<View>(R.id.btn_best)!!.performClick()
        waitUntil { activity.view<ViewPager2>(R.id.view_pager).currentItem == Tab.Home.ordinal }
        assertEquals(activity.getString(R.string.best_gaming), activity.view<TextView>(R.id.tv_name).text)

        activity.view<View>(R.id.btn_best_streaming).findViewById<View>(R.id.btn_more)!!.performClick()
        // The streaming filter drops Japan and Brazil from the five sections.
        waitUntil { sections(rv) == listOf("United States", "Germany", "Singapore") }
    }

    @Test
    fun aFreeServerBecomesHomesServerAndIsRestoredOnTheNextStart() {
        val activity = startMain()
        val rv = activity.openLocations()
        click(rv, "Japan")
        waitUntil { texts(rv).contains("Japan · 198.51.100.20") }
        click(rv, "Japan · 198.51.100.20")
        waitUntil { activity.view<ViewPager2>(R.id.view_pager).currentItem == Tab.Home.ordinal }
        assertEquals("IP: 198.51.100.20", activity.view<TextView>(R.id.tv_ip).text)

        // A second activity must show the same server and country, so the choice outlasts the
        // first activity.
        val next = startMain()
        waitUntil { next.view<TextView>(R.id.tv_ip).text == "IP: 198.51.100.20" }
        assertEquals("Japan", next.view<TextView>(R.id.tv_state).text)
    }

    @Test
    fun aPremiumServerOpensExpertForAFreeUser() {
        val activity = startMain()
        val rv = activity.openLocations()
        click(rv, "United States")
        waitUntil { texts(rv).contains("United States · 203.0.113.11") }
        click(rv, "United States · 203.0.113.11")
        waitUntil { activity.view<ViewPager2>(R.id.view_pager).currentItem == Tab.Expert.ordinal }
        // The premium server is not applied, leaving Home's IP label printing null.
        assertEquals("IP: null", activity.view<TextView>(R.id.tv_ip).text)
    }
}
