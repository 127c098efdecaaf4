/*
 * Gson model of one server-sent job whose free-form Data object is read through the key accessors
 * below, each of which yields an empty string when its key is absent.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class CloudConnectRestJob(
    @SerializedName("Job")
    val name: String = "",
    @SerializedName("Required")
    val isRequired: Boolean = false,
    @SerializedName("Data")
    val data: JsonObject = JsonObject(),
    @SerializedName("FailOver")
    val isFailOver: Boolean = false
) {
    /**
     * Converts the Gson tree to an org.json object by serializing it to text and parsing it again.
     */
    fun getDataAsJSONObject(): JSONObject = JSONObject(Gson().toJson(data))

    fun getConnectToken(): String {
        // A missing key gives null and so an empty result, while a nested object or array value
        // makes asString throw.
        val connectToken = data.get("ConnectToken")
        return connectToken?.asString ?: ""
    }

    fun getProductInstance(): String {
        val instance = data.get("productInstance")
        return instance?.asString ?: ""
    }

    fun getLoudFlowAction(): String {
        val loudFlowAction = data.get("Action")
        return loudFlowAction?.asString ?: ""
    }
}
