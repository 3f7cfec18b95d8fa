/*
 * Unfavorites a server by id through userApi; Unit is emitted only after the call returns without
 * throwing.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ServerRepositoryImpl.removeFavorite(server: VpnServer): Flow<Unit> = flow {
    userApi.removeFromFavorites(server.id)
    emit(Unit)
}
