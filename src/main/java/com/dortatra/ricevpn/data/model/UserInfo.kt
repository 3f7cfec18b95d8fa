package com.dortatra.ricevpn.data.model

import com.dortatra.ricevpn.core.util.DateTypeAdapter
import java.util.Date
import y4.a
import y4.b_2

/**
 * expiredAt is nullable, so code reading it must handle a missing expiry date.
 */
data class UserInfo(
    @b_2("email") val email: String,
    @b_2("id") val id: String,
    @b_2("isAnonymous") val isAnonymous: Boolean,
    @b_2("isPremium") val isPremium: Boolean,
    @b_2("totalDownload") val totalDownload: Long,
    @b_2("totalUpload") val totalUpload: Long,
    @a(DateTypeAdapter::class)
    @b_2("expiredAt") val expiredAt: Date?,
)
