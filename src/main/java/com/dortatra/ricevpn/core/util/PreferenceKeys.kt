package com.dortatra.ricevpn.core.util

object PreferenceKeys {
    const val TOKEN = "token"
    const val token = TOKEN
    const val COMMITMENT_ACCEPTED = "commitment_accepted"
    const val commitmentAccepted = COMMITMENT_ACCEPTED
    const val BestContainer = "best_container"
    const val Server = "server"
    const val Refuse = "refuse"
    /** The token that links this device to its account; logging out clears it. */
    const val LinkKey = TOKEN
    const val SELECTED_PROTOCOL = "selected_protocol"
}
