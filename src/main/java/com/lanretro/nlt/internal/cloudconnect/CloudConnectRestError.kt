/*
 * Gson model of a cloud connect error reply, where keys missing from the JSON keep these empty or
 * zero defaults.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.annotations.SerializedName

data class CloudConnectRestError(
    @SerializedName("action")
    val action: String = "",
    @SerializedName("data")
    val data: String = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("guid")
    val guid: String? = ""
)
