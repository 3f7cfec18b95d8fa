/*
 * Fetches the tags from userApi and emits them as one list; unlike the server lookups, nothing is
 * cached.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.Tag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

fun ServerRepositoryImpl.getTags(): Flow<List<Tag>> = flow {
    Logger.tree.log()
    val response = userApi.getTags()
    val tags = response.data as List<Tag>
    emit(tags)
}
