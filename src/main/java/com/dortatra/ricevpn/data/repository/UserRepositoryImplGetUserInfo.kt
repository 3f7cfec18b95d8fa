package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.core.util.PreferenceKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits once, after userLiveData holds either the profile user or a fresh anonymous user.
 */
fun UserRepositoryImpl.getUserInfo(): Flow<Unit> {
  return flow {
    // Tag every planted log tree with "THREAD" before logging
    for (tree in l7.b_2.b) {
      tree.a.set("THREAD")
    }
    Thread.currentThread().name
    l7.a.a()

    // Any exception from the profile request falls back to creating an anonymous user.
    val userInfo = try {
      userApi.profile().data.user
    } catch (e: Exception) {
      l7.a.b()
      val response = authApi.anonymousUser(clientId)
      with(response.data) {
        // The anonymous token replaces any stored token before that user is published.
        preferenceStore.put(PreferenceKeys.TOKEN, token)
        user
      }
    }

    userLiveData.value = userInfo
    emit(Unit)
  }
}
