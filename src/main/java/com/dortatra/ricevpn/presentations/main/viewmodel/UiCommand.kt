package com.dortatra.ricevpn.presentations.main.viewmodel

import com.dortatra.ricevpn.presentations.main.Tab

/** What MainViewModel asks the screens to do. */
sealed interface UiCommand

data class TabState(val tab: Tab) : UiCommand

/** Asks Home to connect; StartMainActivity is no MainEvent, so logging out connects nothing. */
sealed interface MainEvent : UiCommand {
    object StartMainActivity : UiCommand
}

object ConnectionUpdated : MainEvent

val LoggedOut = MainEvent.StartMainActivity

object PopBackstack : UiCommand

object OpenPromotions : UiCommand
