package com.dortatra.ricevpn.core.manager

import org.strongswan.android.logic.VpnStateService

// Bundles the three protocol states into one value for the combined state flow.
internal val toStateTriple: suspend (
    VpnStateService.State,
    VpnStateService.State,
    VpnStateService.State
) -> Triple<VpnStateService.State, VpnStateService.State, VpnStateService.State> = ::Triple
