/*
 * Key names for PreferenceStore entries; renaming one strands values saved under the old name.
 */
package com.dortatra.ricevpn.core.util

object PreferenceKeys {
    const val TOKEN = "token"
    const val COMMITMENT_ACCEPTED = "commitment_accepted"
    const val BestContainer = "best_container"
    const val Server = "server"
    const val Refuse = "refuse"
    const val SELECTED_PROTOCOL = "selected_protocol"
}
