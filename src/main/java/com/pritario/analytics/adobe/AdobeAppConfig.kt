/*
 * Reads the app's analytics settings from JSON with Gson. When "enabled" is true, the other four
 * fields must all be non-blank, or require throws IllegalArgumentException; a false or missing
 * flag skips the check.
 */
package com.pritario.analytics.adobe

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.InputStream
import java.io.Serializable

data class AdobeAppConfig(
    @SerializedName("enabled")
    var enabled: Boolean?,

    @SerializedName("app_name")
    var appName: String?,

    @SerializedName("analytics_app_id")
    var analyticsAppId: String?,

    @SerializedName("site_section")
    var siteSection: String?,

    @SerializedName("content_type")
    var contentType: String?
) : Serializable {
    companion object {
        fun fromJson(inputStream: InputStream): AdobeAppConfig {
            val gson = Gson()
            // Gson matches keys by the SerializedName values, so a missing key leaves its field
            // null.
            val config: AdobeAppConfig = gson.fromJson(inputStream.reader(), AdobeAppConfig::class.java)

            if (config.enabled == true) {
                require(
                    listOf(
                        config.appName,
                        config.analyticsAppId,
                        config.siteSection,
                        config.contentType
                    ).none { it.isNullOrBlank() }
                ) { "Config value is null or blank" }
            }

            return config
        }
    }
}
