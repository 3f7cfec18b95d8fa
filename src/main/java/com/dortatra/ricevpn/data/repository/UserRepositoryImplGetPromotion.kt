/*
 * Emits the promotion data fetched for the google platform, once per collection.
 */
package com.dortatra.ricevpn.data.repository

import kotlinx.coroutines.flow.flow

fun UserRepositoryImpl.getPromotion() = flow {
  val response = promotionApi.getPromotion("google")
  emit(response.data)
}
