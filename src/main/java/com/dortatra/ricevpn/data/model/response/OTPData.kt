/*
 * Gson model of an OTPData reply: a single required id string.
 */
package com.dortatra.ricevpn.data.model.response

import com.google.gson.annotations.SerializedName

data class OTPData(@SerializedName("id") val id: String)
