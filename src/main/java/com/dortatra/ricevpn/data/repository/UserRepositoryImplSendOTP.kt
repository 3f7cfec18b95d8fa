/*
 * Requests a one-time code for the given email under this clientId and emits the server's reply
 * once.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.response.OTPData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun UserRepositoryImpl.sendOTP(email: String): Flow<OTPData> {
  return flow {
    val response = authApi.sendOTP(clientId, email)
    emit(response.data)
  }
}
