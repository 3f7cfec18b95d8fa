/*
 * Grants or denies POST_NOTIFICATIONS through Robolectric's application shadow and reads posts
 * back from the NotificationManager shadow. It checks the notice TapToConnectNotif shows under its
 * ID and channel, that cancel removes it, and that nothing is posted without the permission.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TapToConnectNotifTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun showsTheReconnectNoticeThenCancelsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        TapToConnectNotif.show(app)
        val n = shadowOf(nm).getNotification(TapToConnectNotif.ID)
        assertEquals(TapToConnectNotif.CHANNEL, n.channelId)
        assertEquals("VPN disconnected", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tap to connect again.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Nothing else in the test creates the channel, so this checks that show sets it up with
        // this name.
        assertEquals("Reconnect", nm.getNotificationChannel(TapToConnectNotif.CHANNEL).name)
        TapToConnectNotif.cancel(app)
        assertTrue(nm.activeNotifications.isEmpty())
    }

    @Test
    fun showsNothingWithoutNotificationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        TapToConnectNotif.show(app)
        // Zero posted notifications and no exception: show checks the permission instead of
        // failing.
        assertEquals(0, shadowOf(nm).size())
    }
}
