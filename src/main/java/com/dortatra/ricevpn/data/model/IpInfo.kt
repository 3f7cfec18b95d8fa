package com.dortatra.ricevpn.data.model

import com.google.gson.annotations.SerializedName as JsonKey

data class IpInfo(
    @field:JsonKey("as") val asX: String?,
    @field:JsonKey("city") val city: String?,
    @field:JsonKey("country") val country: String?,
    @field:JsonKey("countryCode") val countryCode: String?,
    @field:JsonKey("isp") val isp: String?,
    @field:JsonKey("lat") val lat: Double?,
    @field:JsonKey("lon") val lon: Double?,
    @field:JsonKey("org") val org: String?,
    @field:JsonKey("query") val query: String?,
    @field:JsonKey("region") val region: String?,
    @field:JsonKey("regionName") val regionName: String?,
    @field:JsonKey("status") val status: String?,
    @field:JsonKey("timezone") val timezone: String?,
    @field:JsonKey("zip") val zip: String?
) {
    companion object {
        /**
         * This is built once, on first access, and every caller shares the same instance. zip is
         * an empty string, not null.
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
