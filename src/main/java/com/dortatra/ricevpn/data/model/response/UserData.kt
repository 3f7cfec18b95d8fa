/*
 * Gson model wrapping a UserInfo under the JSON key user.
 */
package com.dortatra.ricevpn.data.model.response

import com.dortatra.ricevpn.data.model.UserInfo
import com.google.gson.annotations.SerializedName

data class UserData(@SerializedName("user") val user: UserInfo)
