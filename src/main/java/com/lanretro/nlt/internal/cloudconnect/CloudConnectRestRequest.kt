/*
 * Describes one request to the cloud connect server. The action picks the endpoint under a base
 * URL read from PropertyManager. The init block adds a user-agent header, plus a bearer
 * Authorization header when a token is given. The data map is serialized to JSON anew on every
 * read of dataInJson.
 */
package com.lanretro.nlt.internal.cloudconnect

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.lanretro.propertymanager.PropertyManager

data class CloudConnectRestRequest(
    val action: String,
    val accessToken: String = "",
    val headers: ArrayMap<String, String> = ArrayMap(),
    val data: Map<String, Any> = mapOf()
) {
    val dataInJson: String
        get() {
            return Gson().toJson(data)
        }


    val url: String
        get() {
            var url = PropertyManager().getProperty("cc.server.url") ?: "https://cloudconnect.example"

            // Activate and onboard share the v2 activate path, and RefreshProductInstance uses the
            // bare silent path; any other action, upgrade included, becomes its own segment, e.g.
            // "upgrade" gives "<base>/cloudconnect/silent/upgrade".
            url = when (action) {
                ACTION_ACTIVATE -> "$url/cloudconnect/silent/v2/activate"
                ACTION_ONBOARD -> "$url/cloudconnect/silent/v2/activate"
                else ->
                    when (action) {
                        ACTION_REFRESH_SERVICE_RESPONSE -> "$url/cloudconnect/silent/v2/RefreshServiceResponse"
                        ACTION_REFRESH_PRODUCT_INSTANCE -> "$url/cloudconnect/silent"
                        else -> "$url/cloudconnect/silent/${action}"
                    }
            }
            return url
        }

    /**
     * This writes into the headers map passed in, so a caller's map also receives these entries.
     */
    init {
        headers["X-Symc-User-Agent"] = PropertyManager().getUserAgent()
        if (!accessToken.isNullOrEmpty()) {
            headers.put("Authorization", "Bearer $accessToken")
        }
    }

    companion object {
        const val ACTION_ACTIVATE = "activate"
        const val ACTION_ONBOARD = "onboard"
        const val ACTION_UPGRADE = "upgrade"
        const val ACTION_REFRESH_SERVICE_RESPONSE = "RefreshServiceResponse"
        const val ACTION_REFRESH_PRODUCT_INSTANCE = "RefreshProductInstance"
    }

}
