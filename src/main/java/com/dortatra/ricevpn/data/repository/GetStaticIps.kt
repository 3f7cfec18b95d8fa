/*
 * Fetches a keyword-filtered page of static IP servers, hands them to cacheServers, then emits
 * them once per collection.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.VpnServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

fun ServerRepositoryImpl.getStaticIps(
    keyword: String,
    page: Int
): Flow<List<VpnServer>> = flow {
    Logger.tree.log()
    // Requests 20 servers per page.
    val response = userApi.getStaticIpServers(keyword, page, 20, "android")
    val servers = response.data as List<VpnServer>
    cacheServers(servers)
    emit(servers)
}
