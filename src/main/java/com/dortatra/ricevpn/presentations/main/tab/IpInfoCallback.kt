/*
 * Completes a suspended IP lookup from OkHttp: the body becomes IpInfo through the view model's
 * Gson, and the continuation resumes with it or with an error.
 */
package com.dortatra.ricevpn.presentations.main.tab

import com.dortatra.ricevpn.data.model.IpInfo
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes the lookup with the service's answer; a failed call or a "fail" status resumes it with
 * an error.
 */
class IpInfoCallback(
    private val cont: CancellableContinuation<IpInfo>,
    private val viewModel: DetailsViewModel,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        if (cont.isActive) cont.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // A null body, bad JSON or a failed check is caught here instead of being thrown on
        // OkHttp's thread, and use closes the response either way.
        val result = runCatching {
            response.use {
                val info = viewModel.gson.fromJson(it.body!!.string(), IpInfo::class.java)
                // Both conditions must hold, so a successful HTTP reply whose status is not
                // "success" still fails, with the query in the message.
                check(it.isSuccessful && info.status == "success") { "IP lookup failed: ${info.query}" }
                info
            }
        }
        // A cancelled or already completed continuation is left alone.
        if (cont.isActive) result.fold(cont::resume, cont::resumeWithException)
    }
}
