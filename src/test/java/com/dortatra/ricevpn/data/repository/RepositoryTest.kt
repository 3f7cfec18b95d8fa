/*
 * Builds the user and server repositories from AppModule's Retrofit wiring, with a
 * TokenInterceptor over a new store, and calls them against servers through their flows. once
 * blocks for a flow's first value, and ids maps a server list to its ids. The cases cover email
 * sign-in by code, social sign-in with a receipt, location queries, tags, static IPs, favorites,
 * and promotions passed through MainViewModel.
 */
package com.dortatra.ricevpn.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.di.AppModule
import com.dortatra.ricevpn.core.interceptor.TokenInterceptor
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.SocialEnum
import com.dortatra.ricevpn.data.model.Tag
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.OpenPromotions
import com.dortatra.ricevpn.presentations.main.viewmodel.RetrievePromotions
import com.dortatra.ricevpn.servers
import com.dortatra.ricevpn.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubs.host.DeviceHost

/** The repository calls no screen makes yet, through the app's API wiring, and RetrievePromotions. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var store: PreferenceStore
    private lateinit var users: UserRepositoryImpl
    private lateinit var serverRepo: ServerRepositoryImpl

    /**
     * Runs before each test, so each starts with its own store and repositories;
     * DeviceHost.install and the read of servers come before anything is built.
     */
    @Before
    fun wire() {
        DeviceHost.install(app)
        servers
        store = PreferenceStore(app)
        val retrofit = AppModule.retrofit(app, TokenInterceptor(store), AppModule.logger(), AppModule.gson())
        val userApi = AppModule.userApi(retrofit)
        users = UserRepositoryImpl(app, AppModule.authApi(retrofit), userApi,
            AppModule.paymentApi(retrofit), AppModule.promotionApi(retrofit), store)
        serverRepo = ServerRepositoryImpl(userApi, users)
    }

    private val token get() = store.get(PreferenceKeys.TOKEN, "")
    /**
     * Fails if no user has been loaded yet, so tests load one before reading it.
     */
    private val user get() = users.userInfo.value!!
    private fun <T> Flow<T>.once(): T = runBlocking { first() }
    private fun Flow<List<VpnServer>>.ids() = once().map { it.id }

    @Test
    fun theMailedCodeSignsTheEmailInAndAWrongOneIsRefused() {
        val email = "viewer@example.com"
        val sent = users.sendOTP(email).once()
        // Reads the code the server recorded for this address, so no mailbox is needed.
        val code = servers.codeSentTo(email)!!
        // Adds one and wraps at a million, keeping six digits: 999999 becomes 000000 and 123456
        // becomes 123457, so it never equals the real code.
        val wrong = "%06d".format((code.toInt() + 1) % 1_000_000)

        assertThrows(HttpException::class.java) { users.verifyOTP(email, sent.id, wrong).once() }
        // A refused code must not store a token.
        assertEquals("", token)

        users.verifyOTP(email, sent.id, code).once()
        assertTrue(token.isNotEmpty())
        assertEquals(email, user.email)
        assertFalse(user.isAnonymous)
    }

    @Test
    fun socialSignsInAndAReceiptLeavesTheUserUnpaid() {
        users.social(SocialEnum.Google("g-1", "g@example.com", "google-access-token")).once()
        assertTrue(token.isNotEmpty())
        val id = user.id
        assertFalse(user.isAnonymous)

        // Clears the loaded user, so the next check shows that addReceipt loads it again.
        users.userInfo.value = null
        users.addReceipt("premium_monthly", "purchase-token").once()
        assertEquals(id, user.id)
        assertFalse(user.isPremium)
    }

    @Test
    fun locationsByTagAndKeywordTagsAndStaticIps() {
        // The location calls below run with a loaded user.
        users.getUserInfo().once()
        // A tag drops the category: "Gaming" alone would leave only us-la-1 of tag 1.
        assertEquals(listOf("us-ny-1", "us-la-1", "de-fr-1"), serverRepo.getLocations(null, "Gaming", "1", 1).ids())
        // A keyword alone matches both Japanese servers.
        assertEquals(listOf("jp-tk-1", "jp-os-1"), serverRepo.getLocations("japan", null, null, 1).ids())
        assertEquals(listOf(Tag("1", "Streaming sites"), Tag("2", "Low latency"), Tag("3", "P2P friendly")),
            serverRepo.getTags().once())

        val static = serverRepo.getStaticIps("", 1).once()
        assertEquals(listOf("us-la-1", "de-be-1"), static.map { it.id })
        // Every static IP is premium and carries an OpenVPN file and categories.
        assertTrue(static.all { it.premium && it.ovpnFile.isNotEmpty() && it.categories.isNotEmpty() })
    }

    @Test
    fun aFavoriteIsListedUntilRemoved() {
        users.getUserInfo().once()
        val server = serverRepo.getLocations("japan", null, null, 1).once().first()
        serverRepo.addFavorite(server).once()
        val favorites = serverRepo.getFavorites("", 1).once()
        assertEquals(listOf(server.id), favorites.map { it.id })
        // Listed favorites come back marked as favorited.
        assertTrue(favorites.single().isFavorited)

        serverRepo.removeFavorite(server).once()
        assertEquals(emptyList<String>(), serverRepo.getFavorites("", 1).ids())
    }

    @Test
    fun googlePromotionsAreRetrievedAndOpened() {
        assertEquals(listOf("promo-1", "promo-2"), users.getPromotion().once().map { it.id })

        // Runs on Dispatchers.IO, so its state and events are polled instead of read at once.
        val viewModel = MainViewModel(Dispatchers.IO, serverRepo, users, store, AppModule.gson())
        viewModel.accept(RetrievePromotions(users.getPromotion()))
        // Waits for both the promotions in state and a single OpenPromotions in the replay cache.
        waitUntil { viewModel.state.value.promotions.isNotEmpty() && viewModel.eventFlow.replayCache == listOf(OpenPromotions) }
        assertEquals(listOf("promo-1", "promo-2"), viewModel.state.value.promotions.map { it.id })
    }
}
