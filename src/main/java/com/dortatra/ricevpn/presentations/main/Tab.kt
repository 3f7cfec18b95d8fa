package com.dortatra.ricevpn.presentations.main

import androidx.annotation.StringRes
import com.dortatra.ricevpn.R

/** The pages of the main screen; the ordinal is the page position. */
enum class Tab(@StringRes val titleRes: Int) {
    Home(R.string.home),
    Locations(R.string.locations),
    Detail(R.string.details),
    Expert(R.string.expert),
    Profile(R.string.profile),
}
