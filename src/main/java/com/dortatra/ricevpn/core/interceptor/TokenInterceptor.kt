/*
 * OkHttp interceptor that adds the bearer token to outgoing requests before they go to the
 * network.
 */
package com.dortatra.ricevpn.core.interceptor

import com.dortatra.ricevpn.data.preferences.PreferenceStore
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the saved token, except on requests marked with the header unAuthorized: 1, which it
 * strips.
 */
class TokenInterceptor @Inject constructor(val dataStore: PreferenceStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("unAuthorized") == "1") {
            return chain.proceed(request.newBuilder().removeHeader("unAuthorized").build())
        }
        // Blocks the OkHttp calling thread until readToken returns.
        val token = runBlocking { readToken() }
        // With an empty token the request goes on as built, with no Authorization header added.
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
