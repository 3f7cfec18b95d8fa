/*
 * Describes a package discount promotion that Gson parses. Gson sets fields reflectively, so
 * fromDate, toDate and packageId can still be null at runtime if their JSON keys are missing.
 */
package com.dortatra.ricevpn.data.model

import java.util.Date
import com.google.gson.annotations.SerializedName

data class PromotionInfo(
    @field:SerializedName("createdAt")
    val createdAt: String?,

    @field:SerializedName("discount")
    val discount: Int?,

    @field:SerializedName("fromDate")
    val fromDate: Date,

    @field:SerializedName("id")
    val id: String?,

    @field:SerializedName("packageId")
    val packageId: String,

    @field:SerializedName("platform")
    val platform: String?,

    @field:SerializedName("toDate")
    val toDate: Date
)
