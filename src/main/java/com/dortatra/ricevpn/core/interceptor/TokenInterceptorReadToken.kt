package com.dortatra.ricevpn.core.interceptor

import com.dortatra.ricevpn.core.util.PreferenceKeys

/**
 * The second argument is the default given to dataStore.get for PreferenceKeys.TOKEN.
 */
suspend fun TokenInterceptor.readToken(): String = dataStore.get(
    PreferenceKeys.TOKEN,
    ""
)
