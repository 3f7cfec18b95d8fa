package com.dortatra.ricevpn.presentations.main.tab

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.IndicatorError
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.IndicatorSuccess
import com.dortatra.ricevpn.data.model.IpInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import scope.AppScope

@HiltViewModel
class DetailsViewModel @Inject constructor(
    scope: AppScope,
    val logger: HttpLoggingInterceptor,
    val gson: Gson,
    @Named("ipInfoUrl") private val ipInfoUrl: String,
) : BaseViewModel() {

    val scope: CoroutineDispatcher = scope

    val ipInfo = MutableStateFlow<IpInfo?>(null)

    /**
     * Reports progress through indicatorFlow: the caller's state first, then IndicatorSuccess or
     * IndicatorError and Hide. Any exception from the lookup ends in IndicatorError.
     */
    fun checkIP(ip: String?, state: IndicatorState) =
        viewModelScope.launch(scope) {
            try {
                indicatorFlow.emit(state)
                val result = fetchIpInfo(ip)
                // ipInfo stays null until the first success and keeps the last result when a later
                // lookup fails.
                ipInfo.emit(result)
                indicatorFlow.emit(IndicatorSuccess)
            } catch (e: Exception) {
                indicatorFlow.emit(IndicatorError(throwable = e))
                indicatorFlow.emit(IndicatorState.Hide)
            }
        }

    // Looks up the given address, or the caller's own address when none is given.
    private suspend fun fetchIpInfo(ipAddress: String?): IpInfo = suspendCancellableCoroutine { cont ->
        val builder = Request.Builder()
        if (ipAddress == null) {
            builder.url("${ipInfoUrl}json?key=YOUR_API_KEY")
        } else {
            builder.url("${ipInfoUrl}json/$ipAddress?key=YOUR_API_KEY")
        }
        val client = OkHttpClient
            .Builder()
            .addInterceptor(logger)
            .build()
        val request = builder.build()
        val call = client.newCall(request)
        // The suspension ends only when cont is resumed or cancelled, and IpInfoCallback receives
        // it for that; a cancelled lookup cancels its request.
        call.enqueue(IpInfoCallback(cont, this))
        cont.invokeOnCancellation { call.cancel() }
    }
}
