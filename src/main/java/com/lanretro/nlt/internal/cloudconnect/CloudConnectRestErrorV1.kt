/*
 * Gson model of a versioned error reply, where missing keys keep the defaults and an explicit JSON
 * null leaves guid or payload null.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.annotations.SerializedName

data class CloudConnectRestErrorV1(
    @SerializedName("api")
    val api: String = "",
    @SerializedName("body")
    val body: String = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("guid")
    val guid: String? = "",
    @SerializedName("payload")
    val payload: String? = ""
)
