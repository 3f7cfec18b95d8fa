/*
 * Favorites a server by id through userApi; the call runs anew on each collection of the returned
 * flow.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ServerRepositoryImpl.addFavorite(server: VpnServer): Flow<Unit> = flow {
    // Unit is emitted only after this call returns; if it throws, the collector gets the exception
    // instead.
    userApi.addToFavorites(server.id)
    emit(Unit)
}
