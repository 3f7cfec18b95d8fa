package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

/**
 * Runs once per collection; null filters are passed to the request as they are.
 */
fun ServerRepositoryImpl.getLocations(
    keyword: String?,
    category: String?,
    tagId: String?,
    page: Int
): Flow<List<VpnServer>> = flow {
    Logger.tree.log()

    // A tag filter takes precedence over the category, so the category is dropped when a tagId is given.
    val serverCategory = if (tagId != null) null else category

    // Fixed page size of 20; results are cached before being emitted.
    val response = userApi.getServers(keyword, page, 20, "android", serverCategory, tagId)
    val servers = response.data as List<VpnServer>
    cacheServers(servers)
    emit(servers)
}
