/*
 * Holds the main screen's UiState and turns user events into state changes, saved preferences and
 * one-off UI commands. Callers pass events to accept, which emits them into actionFlow; a
 * collector started in init runs transform on each one, and each handler launches its own
 * coroutine in viewModelScope. State comes from three sources: cached preferences read once at
 * start, the repository's user info flow and the stored Refuse flag. Commands such as tab
 * switches, LoggedOut and ConnectionUpdated go out on eventFlow, while loading and error
 * indicators go to indicatorFlow from BaseViewModel.
 */
package com.dortatra.ricevpn.presentations.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.PromotionInfo
import com.dortatra.ricevpn.data.model.UserInfo
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.DataRepository
import com.dortatra.ricevpn.data.repository.ServerRepository
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.dortatra.ricevpn.presentations.main.Tab
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class MainViewModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val serverRepos: ServerRepository,
    private val userRepos: DataRepository,
    private val storeManager: PreferenceStore,
    private val gson: Gson
) : BaseViewModel() {
    /**
     * Holds one extra event, so an emit only suspends when a second event arrives before transform
     * has taken the first; since accept emits in its own coroutine, the caller never waits.
     */
    private val actionFlow = MutableSharedFlow<ViewModelEvent>(extraBufferCapacity = 1)
    /**
     * With replay = 1, a collector that subscribes later, for example after the screen is
     * recreated, receives the most recent command again, such as the last TabState.
     */
    val eventFlow = MutableSharedFlow<UiCommand>(replay = 1)
    /**
     * Starts with no user, refuse false, Connection as the mode, no server and no promotions until
     * the init sources fill these in.
     */
    private val _state = MutableStateFlow(
        UiState(null, false, BestEnum.Connection, null, null, true, emptyList())
    )
    val state: StateFlow<UiState> get() = _state

    init {
        actionFlow.map { transform(it) }.launchIn(viewModelScope)
        observeUserInfo()
        observeRefuse()
        loadCached()
    }

    fun accept(action: ViewModelEvent) {
        viewModelScope.launch {
            actionFlow.emit(action)
        }
    }

    fun loadCached() {
        viewModelScope.launch {
            // The stored ordinal indexes BestEnum.entries, so it must be a valid ordinal; when
            // nothing is stored, the Connection ordinal is used.
            val bestContainer = storeManager.get(key = PreferenceKeys.BestContainer, default = BestEnum.Connection.ordinal)
            val server = storeManager.get(key = PreferenceKeys.Server, default = "")
            val bestEnum = BestEnum.entries[bestContainer]
            // A concrete server is restored only when the saved mode is Undefine, which is the
            // value ServerSelectedEvent saves together with the server JSON; for any other mode
            // the server stays null until a connect picks one.
            val vpnServer = if (bestEnum == BestEnum.Undefine){
                VpnServer.fromJson(gson, json = server)
            }else {
                null
            }
            _state.update {
                it.copy(
                    best = bestEnum,
                    server = vpnServer
                )
            }
        }
    }

    private fun observeUserInfo() {
        (userRepos as UserRepositoryImpl).userInfo
            .filterNotNull()
            // only react when the user or their profile changes
            .distinctUntilChanged()
            .onEach { userInfo ->
                _state.update {
                    it.copy(userInfo = userInfo)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeRefuse() {
        storeManager.observe(key = PreferenceKeys.Refuse, default = false)
            .onEach { refuse ->
                _state.update {
                    it.copy(refuse = refuse)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun transform(action: ViewModelEvent) {
        when(action){
            is ServerSelectedEvent -> viewModelScope.launch {
                // A premium server picked by a user who is absent or not premium sends them to the
                // Expert tab and leaves state and preferences unchanged.
                if (action.server.premium){
                    val userInfo = _state.value.userInfo
                    if (userInfo == null || !userInfo.isPremium){
                        eventFlow.emit(TabState(tab = Tab.Expert))
                        return@launch
                    }
                }
                // State is updated before the Home tab command so the home screen shows the chosen
                // server; both keys are then saved so loadCached restores this choice later.
                _state.update {
                    it.copy(best = BestEnum.Undefine, server = action.server)
                }
                eventFlow.emit(TabState(tab = Tab.Home))
                storeManager.put(PreferenceKeys.Server, action.server.toJson(gson))
                storeManager.put(PreferenceKeys.BestContainer, BestEnum.Undefine.ordinal)
                accept(ResetSelection)
            }
            is BestSelectedEvent -> viewModelScope.launch {
                _state.update {
                    it.copy(best = action.best)
                }
                eventFlow.emit(TabState(tab = Tab.Home))
                // Only the mode is saved, so on the next loadCached any mode other than Undefine
                // yields a null server.
                storeManager.put(PreferenceKeys.BestContainer, action.best.ordinal)
            }
            ConnectButtonTapped -> handleConnectButtonTapped()
            SwapButtonTapped -> handleSwapButtonTapped()
            DeleteButtonTapped -> handleDelete()
            LoggedOutButtonTapped -> handleLogout()
            BackButtonTapped ->
                sendCommand(uiCommand = PopBackstack)
            is RetrievePromotions -> handleRetrievePromotion(action.data)
            else -> Unit
        }
    }

    /**
     * Empty lists are skipped; each non-empty list replaces promotions and opens the promotion
     * view. Each RetrievePromotions event starts another collection that lasts as long as the view
     * model.
     */
    private fun handleRetrievePromotion(promotions: Flow<List<PromotionInfo>>) {
        promotions
            .filter { it.isNotEmpty() }
            .onEach { data ->
                _state.update {
                    it.copy(promotions = data)
                }
                sendCommand(OpenPromotions)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clearing the user and the token happens before LoggedOut is emitted, so collectors see
     * the signed-out state.
     */
    private fun handleLogout(){
        viewModelScope.launch {
            val repository = userRepos as UserRepositoryImpl
            repository.userInfo.value = null
            repository.preferenceStore.clear(key = PreferenceKeys.TOKEN)
            eventFlow.emit(LoggedOut)
        }
    }

    /**
     * Local sign-out runs only after the remote delete succeeds; a failure is reported and the
     * user stays signed in.
     */
    private fun handleDelete(){
        viewModelScope.launch {
            try {
                (userRepos as UserRepositoryImpl).userApi.delete()
            }
            catch (ex : Exception){
                ex.printStackTrace()
                indicatorFlow.emit(IndicatorState.Error(throwable = ex))
                indicatorFlow.emit(IndicatorState.Hide)
                return@launch
            }
            val repository = userRepos as UserRepositoryImpl
            repository.userInfo.value = null
            repository.preferenceStore.clear(key = PreferenceKeys.TOKEN)
            eventFlow.emit(LoggedOut)
        }
    }

    private fun handleConnectButtonTapped() {
        viewModelScope.launch {
            indicatorFlow.emit(LoadingState.Loading)
            // With a named mode, the repository picks a server, which is saved and shown; with
            // Undefine, the server the user chose is kept as is. ConnectionUpdated is sent in both
            // cases.
            if (_state.value.best != BestEnum.Undefine){
                val server = serverRepos.lastActiveServer(bestEnum = _state.value.best, exclude = null)
                storeManager.put(PreferenceKeys.Server, server.toJson(gson))
                _state.update {
                    it.copy(server = server)
                }
            }
            eventFlow.emit(ConnectionUpdated)
            indicatorFlow.emit(LoadingState.Done)
        }
    }

    private fun handleSwapButtonTapped() {
        viewModelScope.launch {
            indicatorFlow.emit(LoadingState.Loading)
            // Passing the current server's state as exclude asks the repository for a server other
            // than the one in use; with no server, nothing is excluded.
            val server = serverRepos.lastActiveServer(
                bestEnum = _state.value.best,
                exclude = _state.value.server?.state
            )

            storeManager.put(PreferenceKeys.Server, server.toJson(gson))
            _state.update {
                it.copy(server = server)
            }
            // The new server is saved and shown at once, but ConnectionUpdated and Done follow one
            // second later.
            delay(1000)
            eventFlow.emit(ConnectionUpdated)
            indicatorFlow.emit(LoadingState.Done)
        }
    }

    data class UiState(
        val userInfo: UserInfo?,
        val refuse: Boolean,
        val best: BestEnum,
        val server: VpnServer?,
        val ip: String?,
        val loading: Boolean,
        val promotions: List<PromotionInfo>,
    )

    private fun sendCommand(uiCommand: UiCommand) {
        viewModelScope.launch {
            // Each command is logged and emitted in its own coroutine, so calls from transform
            // return without waiting for collectors.
            Timber.d("$uiCommand")
            eventFlow.emit(uiCommand)
        }
    }
}
