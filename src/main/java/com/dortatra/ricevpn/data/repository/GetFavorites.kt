/*
 * Fetches one page of favorite servers matching a keyword, passes them to cacheServers, then emits
 * that list.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

fun ServerRepositoryImpl.getFavorites(
    keyword: String,
    page: Int
): Flow<List<VpnServer>> = flow {
    Logger.tree.log()
    // Page size is fixed at 20 items.
    val response = userApi.favorites(keyword, page, 20, "android")
    val servers = response.data as List<VpnServer>
    cacheServers(servers)
    emit(servers)
}
