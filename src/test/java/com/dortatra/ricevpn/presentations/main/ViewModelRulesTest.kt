package com.dortatra.ricevpn.presentations.main

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.base.DispatcherProvider
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.di.AppModule
import com.dortatra.ricevpn.core.interceptor.TokenInterceptor
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.ServerRepositoryImpl
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.dortatra.ricevpn.data.repository.getStaticIps
import com.dortatra.ricevpn.presentations.main.tab.DetailsViewModel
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.AppScope
import stubs.host.DeviceHost

/** The rules the main screen's view models keep: premium servers, IP lookups. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = PreferenceStore(app)

    @Test
    fun aPremiumUserMayPickAPremiumServer() {
        DeviceHost.install(app)
        val retrofit = AppModule.retrofit(app.also { servers }, TokenInterceptor(store), AppModule.logger(), AppModule.gson())
        val users = UserRepositoryImpl(app, AppModule.authApi(retrofit), AppModule.userApi(retrofit),
            AppModule.paymentApi(retrofit), AppModule.promotionApi(retrofit), store)
        val serverRepo = ServerRepositoryImpl(AppModule.userApi(retrofit), users)
        runBlocking { users.userFlow().first() }
        users.userInfo.value = users.userInfo.value!!.copy(isPremium = true)
        val premium = runBlocking { serverRepo.getStaticIps("", 1).first() }.first { it.premium }

        val viewModel = MainViewModel(Dispatchers.IO, serverRepo, users, store, AppModule.gson())
        waitUntil { viewModel.state.value.userInfo?.isPremium == true }
        viewModel.accept(ServerSelectedEvent(premium))
        waitUntil { viewModel.state.value.server == premium }
        assertEquals(BestEnum.Undefine, viewModel.state.value.best)
        assertEquals(TabState(Tab.Home), viewModel.eventFlow.replayCache.single())
        assertEquals(BestEnum.Undefine.ordinal, store.get(PreferenceKeys.BestContainer, 0))
    }

    @Test
    fun theIpLookupShowsAServersPlaceAndReportsAnUnknownAddress() {
        val viewModel = DetailsViewModel(AppScope(), AppModule.logger(), AppModule.gson(), servers.ipInfoUrl())
        val states = mutableListOf<IndicatorState>()
        viewModel.indicatorFlow.onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.checkIP("203.0.113.10", DispatcherProvider)
        waitUntil { viewModel.ipInfo.value != null }
        assertEquals("New York", viewModel.ipInfo.value!!.city)

        viewModel.checkIP("192.0.2.99", DispatcherProvider)
        waitUntil { states.any { it is IndicatorState.Error } }
        assertEquals("New York", viewModel.ipInfo.value!!.city)
        assertEquals(IndicatorState.Hide, states.last())
        assertNull(states.filterIsInstance<IndicatorState.Error>().single().throwable as? java.io.IOException)
    }
}
