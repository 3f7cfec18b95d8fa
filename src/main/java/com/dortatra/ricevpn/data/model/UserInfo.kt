/*
 * Gson-mapped record of a user's account: identity, anonymous and premium flags, upload and
 * download totals, and an optional expiry date read through DateTypeAdapter.
 */
package com.dortatra.ricevpn.data.model

import com.dortatra.ricevpn.core.util.DateTypeAdapter
import java.util.Date
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * By the JsonAdapter annotation's default null safety, a JSON null for expiredAt becomes null
 * without reaching the adapter.
 */
data class UserInfo(
    @SerializedName("email") val email: String,
    @SerializedName("id") val id: String,
    @SerializedName("isAnonymous") val isAnonymous: Boolean,
    @SerializedName("isPremium") val isPremium: Boolean,
    @SerializedName("totalDownload") val totalDownload: Long,
    @SerializedName("totalUpload") val totalUpload: Long,
    @JsonAdapter(DateTypeAdapter::class)
    @SerializedName("expiredAt") val expiredAt: Date?,
)
