/*
 * Builds the main screen's view models on repositories wired by AppModule under Robolectric. It
 * checks what reaches their state, event and indicator flows and the PreferenceStore. users()
 * makes the user repository, by default over the module's Retrofit with a TokenInterceptor that
 * reads the same store the tests inspect; one test passes its own Retrofit whose client fails
 * chosen paths. View model work runs off the test thread, so tests poll with waitUntil and collect
 * indicatorFlow on an unconfined scope into a CopyOnWriteArrayList.
 */
package com.dortatra.ricevpn.presentations.main

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.core.di.AppModule
import com.dortatra.ricevpn.core.interceptor.TokenInterceptor
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.ServerRepositoryImpl
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.dortatra.ricevpn.data.repository.getStaticIps
import com.dortatra.ricevpn.presentations.main.tab.DetailsViewModel
import com.dortatra.ricevpn.data.model.UserInfo
import com.dortatra.ricevpn.presentations.main.viewmodel.DeleteButtonTapped
import com.dortatra.ricevpn.presentations.main.viewmodel.GetLocations
import com.dortatra.ricevpn.presentations.main.viewmodel.LocationsViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.MainViewModel
import com.dortatra.ricevpn.presentations.main.viewmodel.ServerSelectedEvent
import com.dortatra.ricevpn.presentations.main.viewmodel.TabState
import com.dortatra.ricevpn.servers
import com.dortatra.ricevpn.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.AppScope
import stubs.host.DeviceHost

/** The rules the main screen's view models keep: premium servers, paging, the signed-in user, IP lookups. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = PreferenceStore(app)

    /**
     * Both also blocks return app itself: the first reads servers before the module builds
     * Retrofit, and the second installs DeviceHost on the context before the repository gets it. A
     * Retrofit passed in replaces the module one for all four APIs.
     */
    private fun users(retrofit: Retrofit = AppModule.retrofit(app.also { servers }, TokenInterceptor(store), AppModule.logger(), AppModule.gson())) =
        UserRepositoryImpl(app.also { DeviceHost.install(it) }, AppModule.authApi(retrofit), AppModule.userApi(retrofit),
            AppModule.paymentApi(retrofit), AppModule.promotionApi(retrofit), store)

    @Test
    fun aPremiumUserMayPickAPremiumServer() {
        val users = users()
        val serverRepo = ServerRepositoryImpl(users.userApi, users)
        // Fetches the user once; the copy made below dereferences userInfo.value with !!, so it
        // relies on this fetch having filled it.
        runBlocking { users.userFlow().first() }
        // first() takes the first emitted list, and first { it.premium } throws
        // NoSuchElementException, failing the test, if that list holds no premium server.
        val premium = runBlocking { serverRepo.getStaticIps("", 1).first() }.first { it.premium }

        val viewModel = MainViewModel(Dispatchers.IO, serverRepo, users, store, AppModule.gson())
        waitUntil { viewModel.state.value.userInfo != null }
        // The same user becoming premium reaches the view model.
        users.userInfo.value = users.userInfo.value!!.copy(isPremium = true)
        // Waiting here means the selection below is judged against the premium user, not the one
        // loaded at start.
        waitUntil { viewModel.state.value.userInfo?.isPremium == true }
        viewModel.accept(ServerSelectedEvent(premium))
        waitUntil { viewModel.state.value.server == premium }
        // After a premium user picks a premium server, best is Undefine and the store holds
        // Undefine's ordinal under BestContainer. Exactly one TabState(Tab.Home) sits in the event
        // replay cache; single() fails if there are more.
        assertEquals(BestEnum.Undefine, viewModel.state.value.best)
        assertEquals(TabState(Tab.Home), viewModel.eventFlow.replayCache.single())
        assertEquals(BestEnum.Undefine.ordinal, store.get(PreferenceKeys.BestContainer, 0))
    }

    /** A page of locations with fewer servers than a full page is the last one. */
    @Test
    fun theStandInsFewServersAreTheLastPage() {
        val users = users()
        runBlocking { users.userFlow().first() }
        val viewModel = LocationsViewModel(AppScope(), ServerRepositoryImpl(users.userApi, users))
        viewModel.accept(GetLocations())
        // Non-empty sections means the first GetLocations page has been applied, so isLastPage is
        // read after paging has run once.
        waitUntil { viewModel.state.value.sections.isNotEmpty() }
        assertTrue(viewModel.state.value.isLastPage)
    }

    /** A dropped connection neither signs the user out on start nor on a failed account delete. */
    @Test
    fun aNetworkFailureKeepsTheSignedInUser() {
        // Interceptors run in order, so TokenInterceptor handles each request before the second
        // one throws IOException for any path ending in /profile or /delete; other paths proceed
        // normally.
        val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor(store)).addInterceptor { chain ->
            val path = chain.request().url.encodedPath
            if (path.endsWith("/profile") || path.endsWith("/delete")) throw IOException("connection reset")
            chain.proceed(chain.request())
        }.build()
        val users = users(Retrofit.Builder().baseUrl(servers.apiUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create(AppModule.gson())).build())
        // A token stored before the failing fetch shows whether a network error signs the user
        // out.
        store.put(PreferenceKeys.TOKEN, "signed-in")
        assertThrows(IOException::class.java) { runBlocking { users.userFlow().first() } }
        assertEquals("signed-in", store.get(PreferenceKeys.TOKEN, ""))

        // The profile fetch cannot succeed on this client, so the user is set directly.
        val user = UserInfo("viewer@example.com", "u-1", false, false, 0, 0, null)
        users.userInfo.value = user
        val viewModel = MainViewModel(Dispatchers.IO, ServerRepositoryImpl(users.userApi, users), users, store, AppModule.gson())
        val states = CopyOnWriteArrayList<IndicatorState>()
        viewModel.indicatorFlow.onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // DeleteButtonTapped reaches the failing /delete path: the view model must emit an Error
        // indicator yet keep the user and token and send no event.
        viewModel.accept(DeleteButtonTapped)
        waitUntil { states.any { it is IndicatorState.Error } }
        assertEquals(user, users.userInfo.value)
        assertEquals("signed-in", store.get(PreferenceKeys.TOKEN, ""))
        assertTrue(viewModel.eventFlow.replayCache.isEmpty())
    }

    @Test
    fun theIpLookupShowsAServersPlaceAndReportsAnUnknownAddress() {
        // servers.ipInfoUrl() points lookups at the test's server set, whose first address answers
        // with a New York place.
        val viewModel = DetailsViewModel(AppScope(), AppModule.logger(), AppModule.gson(), servers.ipInfoUrl())
        val states = CopyOnWriteArrayList<IndicatorState>()
        viewModel.indicatorFlow.onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.checkIP("203.0.113.10", LoadingState.Loading)
        waitUntil { viewModel.ipInfo.value != null }
        assertEquals("New York", viewModel.ipInfo.value!!.city)

        // The second address fails: ipInfo keeps the earlier result, the indicator ends on Hide
        // after a single Error, and that Error's throwable is not an IOException.
        viewModel.checkIP("192.0.2.99", LoadingState.Loading)
        waitUntil { states.any { it is IndicatorState.Error } }
        assertEquals("New York", viewModel.ipInfo.value!!.city)
        assertEquals(IndicatorState.Hide, states.last())
        assertNull(states.filterIsInstance<IndicatorState.Error>().single().throwable as? java.io.IOException)
    }
}
