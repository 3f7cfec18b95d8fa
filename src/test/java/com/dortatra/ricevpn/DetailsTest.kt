/*
 * Drives the Details tab under Robolectric against a second StubServer, whose lookup URL is
 * swapped in through the ip.info.url system property. The test waits for the lookup to fill the
 * seven value rows and checks the title. It then stops that service and refreshes, waiting for a
 * toast and checking that the rows keep their earlier text.
 */
package com.dortatra.ricevpn

import android.view.View
import android.widget.TextView
import com.dortatra.ricevpn.presentations.main.Tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The Details tab. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {

    /**
     * Reads the value text of each row in this fixed order, so index 0 is the IP and index 6 is
     * the time zone.
     */
    private fun values(activity: com.dortatra.ricevpn.presentations.MainActivity) = listOf(
        R.id.view_ip, R.id.view_region, R.id.view_country, R.id.view_latitude,
        R.id.view_longitude, R.id.view_hostname, R.id.view_time_zone,
    ).map { activity.view<View>(it).findViewById<TextView>(R.id.value)!!.text.toString() }

    @Test
    fun showsTheLookupAndKeepsItWhenARefreshFails() {
        // Read only for its effect, before the property is overridden, so the finally block can
        // restore ip.info.url from it.
        servers
        val service = StubServer.start(0, 0)
        System.setProperty("ip.info.url", service.ipInfoUrl())
        try {
            val activity = startMain()
            activity.view<View>(R.id.menu_details).performClick()
            waitUntil { values(activity)[0] == "127.0.0.1" }
            val shown = values(activity)
            assertEquals("UTC", shown[6])
            assertEquals(activity.getString(Tab.Detail.titleRes), activity.view<TextView>(R.id.tv_title).text)

            service.stop()
            activity.view<View>(R.id.btn_refresh).performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(shown, values(activity))
        } finally {
            System.setProperty("ip.info.url", servers.ipInfoUrl())
        }
    }
}
