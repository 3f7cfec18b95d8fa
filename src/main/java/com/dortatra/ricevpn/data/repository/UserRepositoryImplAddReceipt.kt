/*
 * Records a purchase receipt with the payment API, then replaces the cached user with the reply.
 */
package com.dortatra.ricevpn.data.repository

import com.dortatra.ricevpn.data.model.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun UserRepositoryImpl.addReceipt(
  subId: String,
  purchaseToken: String
): Flow<Unit> {
  return flow {
    val response = paymentApi.addReceipt(
      "google",
      "app.vpnrice.vpnstrongikev2.tv",
      subId,
      purchaseToken,
    )

    // The cast throws, failing the flow, if data is not a UserInfo.
    userInfo.value = response.data as UserInfo
    emit(Unit)
  }
}
