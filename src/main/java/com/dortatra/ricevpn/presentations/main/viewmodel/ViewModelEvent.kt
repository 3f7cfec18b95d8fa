/*
 * Gathers the inputs MainViewModel accepts under one sealed interface, so a when over them can
 * cover every case; six are argument-free objects and four are data classes carrying a value.
 */
package com.dortatra.ricevpn.presentations.main.viewmodel

import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.PromotionInfo
import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import org.strongswan.android.logic.VpnStateService

/** The actions MainViewModel takes. */
sealed interface ViewModelEvent

data class ServerSelectedEvent(val server: VpnServer) : ViewModelEvent

data class BestSelectedEvent(val best: BestEnum) : ViewModelEvent

object ConnectButtonTapped : ViewModelEvent

object SwapButtonTapped : ViewModelEvent

object DeleteButtonTapped : ViewModelEvent

object MainAction {
    /**
     * This is the same object as LoggedOutButtonTapped, so both names send one event.
     */
    val LogOut = LoggedOutButtonTapped
}

object LoggedOutButtonTapped : ViewModelEvent

object BackButtonTapped : ViewModelEvent

data class RetrievePromotions(val data: Flow<List<PromotionInfo>>) : ViewModelEvent

object ResetSelection : ViewModelEvent

data class VpnStateChanged(val state: VpnStateService.State) : ViewModelEvent
