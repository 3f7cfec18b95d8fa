/*
 * Checks PreferenceStore with ints, strings and booleans, its observe flow and clear, and how
 * TokenInterceptor sets the Authorization header. The sent helper places the interceptor before a
 * last interceptor that captures the outgoing request and answers with a canned 200 response. No
 * network is used, so each call shows exactly the headers TokenInterceptor passed on.
 */
package com.dortatra.ricevpn.core

import androidx.test.core.app.ApplicationProvider
import com.dortatra.ricevpn.core.interceptor.TokenInterceptor
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's store and the token it sends with each request. */
@RunWith(RobolectricTestRunner::class)
class StoreAndTokenTest {
    private val store = PreferenceStore(ApplicationProvider.getApplicationContext())

    @Test
    fun storeKeepsEachTypeAndTellsItsObservers() {
        // An unset key returns the default passed in.
        assertEquals(0, store.get(PreferenceKeys.SELECTED_PROTOCOL, 0))
        store.put(PreferenceKeys.SELECTED_PROTOCOL, 2)
        store.put(PreferenceKeys.Server, "{}")
        store.put(PreferenceKeys.COMMITMENT_ACCEPTED, true)
        assertEquals(2, store.get(PreferenceKeys.SELECTED_PROTOCOL, 0))
        assertEquals("{}", store.get(PreferenceKeys.Server, ""))
        assertEquals(true, store.getBoolean(PreferenceKeys.COMMITMENT_ACCEPTED, false))

        val seen = mutableListOf<Boolean>()
        // Collects on an unconfined dispatcher, so the current value, false, is recorded as soon
        // as collection starts.
        val watch = store.observe(PreferenceKeys.Refuse, false).onEach { seen += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        store.put(PreferenceKeys.Refuse, true)
        // Runs pending main-looper work before seen is read.
        shadowOf(Looper.getMainLooper()).idle()
        watch.cancel()
        assertEquals(listOf(false, true), seen)
        // After clear the key falls back to the default again.
        store.clear(PreferenceKeys.Refuse)
        assertEquals(false, store.get(PreferenceKeys.Refuse, false))
    }

    /** The headers a request leaves with, through the interceptor. */
    private fun sent(request: Request): Request {
        var out: Request? = null
        // Interceptors run in the order added, so the captured request is the one TokenInterceptor
        // passed on.
        OkHttpClient.Builder().addInterceptor(TokenInterceptor(store)).addInterceptor { chain ->
            out = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }.build().newCall(request).execute().close()
        return out!!
    }

    @Test
    fun sendsTheSavedTokenUnlessTheRequestIsMarkedUnauthorized() {
        val request = Request.Builder().url("http://127.0.0.1/user/v2/profile").build()
        assertNull(sent(request).header("Authorization"))
        store.put(PreferenceKeys.TOKEN, "abc")
        assertEquals("Bearer abc", sent(request).header("Authorization"))
        // A request with the unAuthorized header leaves with neither that header nor
        // Authorization, even though a token is saved.
        val open = sent(request.newBuilder().header("unAuthorized", "1").build())
        assertNull(open.header("Authorization"))
        assertNull(open.header("unAuthorized"))
    }
}
