/*
 * Supplies the argument-free NavDirections for R.id.action_global_location_dialog; the private
 * constructor leaves the companion function as the only way in.
 */
package com.dortatra.ricevpn.presentations.main.tab

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dortatra.ricevpn.R

class MainHomeDirections private constructor() {
    companion object {
        fun actionGlobalLocationDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_location_dialog)
    }
}
