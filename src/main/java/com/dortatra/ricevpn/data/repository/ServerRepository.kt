package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.VpnServer

interface ServerRepository {
    /** A best server for the mode, out of the state [exclude]. */
    suspend fun lastActiveServer(bestEnum: BestEnum, exclude: String?): VpnServer
}
