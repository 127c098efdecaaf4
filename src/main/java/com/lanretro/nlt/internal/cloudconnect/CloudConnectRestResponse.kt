/*
 * Gson model of a cloud connect reply, with jobs under "data". Only status 0 counts as success;
 * any other value, including the default 1, is failure, with failReason, retry and guid alongside.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.annotations.SerializedName

data class CloudConnectRestResponse(
    @SerializedName("action") val action: String = "",
    @SerializedName("data") val data: List<CloudConnectRestJob> = listOf(),
    @SerializedName("status") val status: Int = 1,
    @SerializedName("failReason") val failReason: String = "",
    @SerializedName("retry") val retry: Boolean = false,
    @SerializedName("guid") val guid: String = ""
) {
    val isSuccess: Boolean
        get() = status == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
