/*
 * Holds an IP geolocation lookup that Gson deserializes. Every field is nullable, so a missing key
 * leaves null rather than failing. A fixed sample instance is provided for use without a network
 * result.
 */
package com.dortatra.ricevpn.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "as" is mapped to asX because as is a Kotlin keyword and cannot name a property
 * directly.
 */
data class IpInfo(
    @field:SerializedName("as") val asX: String?,
    @field:SerializedName("city") val city: String?,
    @field:SerializedName("country") val country: String?,
    @field:SerializedName("countryCode") val countryCode: String?,
    @field:SerializedName("isp") val isp: String?,
    @field:SerializedName("lat") val lat: Double?,
    @field:SerializedName("lon") val lon: Double?,
    @field:SerializedName("org") val org: String?,
    @field:SerializedName("query") val query: String?,
    @field:SerializedName("region") val region: String?,
    @field:SerializedName("regionName") val regionName: String?,
    @field:SerializedName("status") val status: String?,
    @field:SerializedName("timezone") val timezone: String?,
    @field:SerializedName("zip") val zip: String?
) {
    companion object {
        /**
         * lazy builds this sample once on first access, and every caller then shares that same
         * instance.
         */
        val stub by lazy {
            IpInfo(
                asX = "AS7552 Viettel Group",
                city = "Hanoi",
                country = "Vietnam",
                countryCode = "VN",
                isp = "Viettel Corporation",
                lat = 21.0292,
                lon = 105.8526,
                org = "Viettel Group",
                query = "203.0.113.10",
                region = "HN",
                regionName = "Hanoi",
                status = "success",
                timezone = "Asia/Bangkok",
                zip = ""
            )
        }
    }
}
