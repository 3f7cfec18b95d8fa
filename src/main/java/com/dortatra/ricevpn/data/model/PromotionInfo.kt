package com.dortatra.ricevpn.data.model

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * fromDate, toDate and packageId are non-null; every other field may be absent.
 */
data class PromotionInfo(
    @field:JsonKey("createdAt")
    val createdAt: String?,

    @field:JsonKey("discount")
    val discount: Int?,

    @field:JsonKey("fromDate")
    val fromDate: Date,

    @field:JsonKey("id")
    val id: String?,

    @field:JsonKey("packageId")
    val packageId: String,

    @field:JsonKey("platform")
    val platform: String?,

    @field:JsonKey("toDate")
    val toDate: Date
)
