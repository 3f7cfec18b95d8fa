/*
 * Verifies the emailed code, then saves the returned token and user and emits once.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.core.util.PreferenceKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun UserRepositoryImpl.verifyOTP(
  email: String,
  id: String,
  code: String
): Flow<Unit> {
  return flow {
    // An error thrown here fails the flow before any token or user is saved.
    val response = authApi.verifyOTP(clientId, email, id, code)
    with(response.data) {
      preferenceStore.put(PreferenceKeys.TOKEN, token)
      userInfo.value = user
    }

    emit(Unit)
  }
}
