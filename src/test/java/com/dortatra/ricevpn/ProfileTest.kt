/*
 * Exercises the Profile tab's settings list and the screens and links it opens, with a tall screen
 * qualifier so more rows are laid out at once. openProfile waits for the first rows, and press
 * taps a row by the title of its SettingType. confirmAndRestart drives log out and delete through
 * their confirm dialog and a restart of MainActivity. The application and store fields let tests
 * inspect started activities and saved preferences.
 */
package com.dortatra.ricevpn

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.ProtocolEnum
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.dortatra.ricevpn.presentations.MainActivity
import com.dortatra.ricevpn.presentations.main.MainFragment
import com.dortatra.ricevpn.presentations.main.adapter.SettingType
import com.dortatra.ricevpn.presentations.settings.SupportContactFragment
import com.dortatra.ricevpn.presentations.settings.VpnProtocolFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The Profile tab, its dialogs, links and account actions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ProfileTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = PreferenceStore(app)

    private fun openProfile(activity: MainActivity): RecyclerView {
        activity.view<View>(R.id.menu_profile).performClick()
        return activity.view<RecyclerView>(R.id.rv_settings).also { rv -> waitUntil { rv.childCount > 0 } }
    }

    /**
     * Matches the row by the resolved title string, so the setting type and its displayed text
     * must agree.
     */
    private fun press(rv: RecyclerView, type: SettingType) {
        click(rv, rv.context.getString(type.title))
    }

    @Test
    fun settingsListOpensItsDialogsAndSavesTheProtocol() {
        val activity = startMain()
        val rv = openProfile(activity)
        // The first five texts are the email heading and value, an empty text, then the account
        // heading and its anonymous value.
        assertEquals(listOf("Personal information", "Email", "", "Account", "Anonymous"), texts(rv).take(5))

        press(rv, SettingType.VpnProtocols)
        waitUntil { activity.navController.currentDestination?.id == R.id.vpnProtocolFragment }
        val protocols = activity.navHostChild<VpnProtocolFragment>().requireView()
        protocols.findViewById<View>(R.id.btn_wireguard)!!.performClick()
        // The click turns the WireGuard switch on and saves the enum's ordinal as the selected
        // protocol.
        waitUntil { (protocols.findViewById<View>(R.id.switch_wireguard) as Checkable).isChecked }
        assertEquals(ProtocolEnum.Wireguard.ordinal, store.get(PreferenceKeys.SELECTED_PROTOCOL, 0))
        // Pops back so the settings list can be pressed again.
        activity.navController.popBackStack()

        press(rv, SettingType.SupportContact)
        waitUntil { activity.navController.currentDestination?.id == R.id.supportContactFragment }
        val support = activity.navHostChild<SupportContactFragment>().requireView()
        assertEquals("https://vpnrice.com/", qrText(support.findViewById<ImageView>(R.id.img_qrcode_website)!!))
        activity.navController.popBackStack()

        press(rv, SettingType.AboutUs)
        waitUntil { activity.navController.currentDestination?.id == R.id.aboutUsFragment }
    }

    @Test
    fun rateTermsAndPrivacyOpenTheirLinks() {
        val activity = startMain()
        val rv = openProfile(activity)
        // With activity checking on, an intent no installed activity resolves is not started, so
        // the first Rate press leaves no started activity.
        shadowOf(app).checkActivities(true)
        press(rv, SettingType.Rate)
        assertNull(shadowOf(app).nextStartedActivity)
        // Registers a browser activity for the store link, so the second press can open it.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.tvapp")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } },
        )
        press(rv, SettingType.Rate)
        assertEquals("http://play.google.com/store/apps/details?id=com.example.tvapp", shadowOf(app).nextStartedActivity.dataString)

        // Checking is turned off so the terms and privacy links start without a registered
        // handler.
        shadowOf(app).checkActivities(false)
        press(rv, SettingType.Terms)
        assertEquals("https://company.example/terms", shadowOf(app).nextStartedActivity.dataString)
        press(rv, SettingType.PrivatePolicy)
        assertEquals("https://company.example/policy", shadowOf(app).nextStartedActivity.dataString)
    }

    /**
     * Records the current user's id, confirms the dialog, and waits for the user and token to be
     * cleared. It then starts MainActivity from the restart intent and checks that a different
     * user is loaded, returning the new activity.
     */
    private fun confirmAndRestart(activity: MainActivity, button: Int): MainActivity {
        val repository = activity.navHostChild<MainFragment>().repository as UserRepositoryImpl
        val before = repository.userInfo.value!!.id
        activity.view<View>(button).apply { visibility = View.VISIBLE }.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { repository.userInfo.value == null }
        assertEquals("", store.get(PreferenceKeys.TOKEN, ""))
        val restart = shadowOf(app).nextStartedActivity
        // The restart must clear the task, so the old activity stack is dropped and a new one
        // begins.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)

        // Robolectric only records started activities, so the restart intent is launched here.
        val next = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        waitUntil { next.navController.currentDestination?.id == R.id.mainFragment }
        val user = next.navHostChild<MainFragment>().repository as UserRepositoryImpl
        waitUntil { user.userInfo.value != null }
        assertNotEquals(before, user.userInfo.value!!.id)
        return next
    }

    @Test
    fun logOutClearsTheUserAndRestartsWithANewOne() {
        val activity = startMain()
        openProfile(activity)
        confirmAndRestart(activity, R.id.view_logout)
    }

    @Test
    fun deletingTheAccountRemovesItFromTheServer() {
        val activity = startMain()
        openProfile(activity)
        // Read before deleting, since the store holds an empty token afterwards.
        val token = store.get(PreferenceKeys.TOKEN, "")
        confirmAndRestart(activity, R.id.view_delete)
        val profile = OkHttpClient().newCall(
            Request.Builder().url(servers.apiUrl() + "user/v2/profile").header("Authorization", "Bearer $token").build()
        ).execute()
        // The server refuses the old token with 401, so the account was removed, not only signed
        // out locally.
        assertEquals(401, profile.code)
        // An empty token would also get a 401, so this rules out a pass for the wrong reason.
        assertTrue(token.isNotEmpty())
    }
}
