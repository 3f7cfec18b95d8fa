package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.core.util.PreferenceKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger
import retrofit2.HttpException
import timber.log.Timber

/**
 * Emits once, after userInfo holds either the profile user or a fresh anonymous user.
 */
fun UserRepositoryImpl.getUserInfo(): Flow<Unit> {
  return flow {
    // Tag every planted log tree with "THREAD" before logging
    Timber.tag("THREAD")
    Logger.debug()

    // A profile request that the server refuses falls back to creating an anonymous user; a
    // network failure or cancellation is passed on and the saved token stays.
    val user = try {
      userApi.profile().data.user
    } catch (e: HttpException) {
      Logger.e()
      val response = authApi.anonymousUser(clientId)
      with(response.data) {
        // The anonymous token replaces any stored token before that user is published.
        preferenceStore.put(PreferenceKeys.TOKEN, token)
        user
      }
    }

    userInfo.value = user
    emit(Unit)
  }
}
