/*
 * Starts the whole app through startApp and follows its navigation. A first start lands on Our
 * Commitment with a token saved, and a saved token with accepted commitment goes straight to the
 * main fragment and loads that user. Accepting with Next is remembered across starts. The menu
 * test clicks each item and checks the pager index and toolbar title against the Tab entries, all
 * through preferences shared via a PreferenceStore on the application context.
 */
package com.dortatra.ricevpn

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.dortatra.ricevpn.presentations.main.MainFragment
import com.dortatra.ricevpn.presentations.main.Tab
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start, Our Commitment and the main menu. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val store = PreferenceStore(ApplicationProvider.getApplicationContext())

    @Test
    fun firstStartSignsInAnonymouslyAndShowsCommitment() {
        val activity = startApp()
        waitUntil { activity.navController.currentDestination?.id == R.id.ourCommitmentFragment }
        // The default passed is empty, so any non-empty value shows that the anonymous sign-in
        // stored a token.
        assertNotEquals("", store.get(PreferenceKeys.TOKEN, ""))
    }

    @Test
    fun savedTokenLoadsItsUser() {
        // Registers a separate anonymous user directly through the API with its own device id, so
        // the app must load this user from the saved token.
        val body = OkHttpClient().newCall(
            Request.Builder().url(servers.apiUrl() + "user/v2/auth/anonymousUser")
                .post(FormBody.Builder().add("deviceId", "other").build()).build()
        ).execute().body!!.string()
        val data = JsonParser.parseString(body).asJsonObject["data"].asJsonObject
        store.put(PreferenceKeys.TOKEN, data["token"].asString)
        store.put(PreferenceKeys.COMMITMENT_ACCEPTED, true)

        val activity = startApp()
        waitUntil { activity.navController.currentDestination?.id == R.id.mainFragment }
        val main = activity.navHostChild<MainFragment>()
        waitUntil { (main.repository as UserRepositoryImpl).userInfo.value != null }
        assertEquals(data["user"].asJsonObject["id"].asString, (main.repository as UserRepositoryImpl).userInfo.value!!.id)
        // The token must be unchanged afterwards, so the app did not sign in again and replace it.
        assertEquals(data["token"].asString, store.get(PreferenceKeys.TOKEN, ""))
    }

    @Test
    fun nextSavesAcceptanceAndTheNextStartSkipsIt() {
        val first = startApp()
        waitUntil { first.navController.currentDestination?.id == R.id.ourCommitmentFragment }
        first.view<TextView>(R.id.btn_next).performClick()
        waitUntil { first.navController.currentDestination?.id == R.id.mainFragment }

        val second = startApp()
        waitUntil { second.navController.currentDestination?.id == R.id.mainFragment }
        // Checks the whole back stack, not just the current destination, so even a brief pass
        // through Our Commitment fails.
        assertFalse(second.navController.currentBackStack.value.any { it.destination.id == R.id.ourCommitmentFragment })
    }

    @Test
    fun menuItemsSwitchPageAndTitle() {
        store.put(PreferenceKeys.COMMITMENT_ACCEPTED, true)
        val activity = startApp()
        waitUntil { activity.navController.currentDestination?.id == R.id.mainFragment }
        val menus = listOf(R.id.menu_home, R.id.menu_locations, R.id.menu_details, R.id.menu_expert, R.id.menu_profile)
        // Walks the menus from last to first, so the first click already moves away from the page
        // the pager starts on.
        for (index in menus.indices.reversed()) {
            activity.view<android.view.View>(menus[index]).performClick()
            waitUntil { activity.view<ViewPager2>(R.id.view_pager).currentItem == index }
            assertEquals(activity.getString(Tab.entries[index].titleRes), activity.view<TextView>(R.id.tv_title).text)
        }
    }
}
