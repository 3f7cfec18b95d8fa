/*
 * Exchanges a social access token for a session, saving the returned token and user before
 * emitting once.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.model.SocialEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun UserRepositoryImpl.social(socialEnum: SocialEnum): Flow<Unit> {
  return flow {
    val response = authApi.social(clientId, socialEnum.accessToken, socialEnum.socialPlatform)
    with(response.data) {
      // Stored first, so a userInfo observer finds the matching token already saved.
      preferenceStore.put(PreferenceKeys.TOKEN, token)
      userInfo.value = user
    }

    emit(Unit)
  }
}
