/*
 * Opens the Expert tab and passes its two store-link images to qrText, comparing each result with
 * the link that platform's image should carry.
 */
package com.dortatra.ricevpn

import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Expert tab's store links. */
@RunWith(RobolectricTestRunner::class)
class ExpertTest {
    @Test
    fun showsTheStoreLinksAsQrCodes() {
        val activity = startMain()
        activity.view<View>(R.id.menu_expert).performClick()
        // Each platform's image is checked separately, so swapped images fail both assertions.
        assertEquals("https://apps.apple.com/app/example-app/id0000000000", qrText(activity.view<ImageView>(R.id.img_ios)))
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", qrText(activity.view<ImageView>(R.id.img_android)))
    }
}
