/*
 * Fetches best-connection servers, keeps a by-id cache of them and picks one for a BestEnum mode.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.api.UserApi
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.data.model.VpnServer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ServerRepositoryImpl @Inject constructor(val userApi: UserApi, private val users: UserRepositoryImpl) : ServerRepository {

    /** The servers fetched last, by id. */
    private val servers = LinkedHashMap<String, VpnServer>()

    fun cacheServers(list: List<VpnServer>) = synchronized(servers) {
        list.forEach { servers[it.id] = it }
    }

    /** As in Locations, a premium server only for a premium user. */
    override suspend fun lastActiveServer(bestEnum: BestEnum, exclude: String?): VpnServer {
        val premium = users.userInfo.value?.isPremium == true
        // A null userInfo counts as not premium, so only non-premium servers pass.
        val best = userApi.getBestConnectionServers().data.filter { it.state != exclude && (premium || !it.premium) }
        cacheServers(best)
        // Takes the first server whose categories hold the mode's name, else the first one left;
        // first throws NoSuchElementException when the filter leaves none.
        return best.firstOrNull { bestEnum.name in it.categories } ?: best.first()
    }
}
