/*
 * Gson-backed model of the AppsFlyer asset config, with a parser that rejects enabled configs
 * lacking credentials.
 */
package com.pritario.analytics.appsflyer

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.charset.Charset

data class AppsFlyerAppConfig (
    @SerializedName("enabled") var enabled: Boolean?,
    @SerializedName("dev_key") var devKey: String?,
    @SerializedName("app_name") var appName: String?,
    @SerializedName("collect_imei") val collectImei: Boolean?,
    @SerializedName("collect_android_id") val collectAndroidId: Boolean?,
    @SerializedName("push_notification_deep_link_path") val pushNotificationDeepLinkPath: List<String>?
): Serializable {
    companion object {
        fun fromJson(ins: InputStream): AppsFlyerAppConfig {
            // Gson fills fields by the SerializedName keys; keys absent from the JSON are left
            // null, so each field is nullable.
            val config = Gson().fromJson(
                InputStreamReader(ins, Charset.defaultCharset()),
                AppsFlyerAppConfig::class.java
            )

            // Checks run only when enabled is exactly true; for example {"enabled": false} with no
            // dev_key is returned as is, while {"enabled": true, "dev_key": "x"} throws on the
            // empty app_name.
            if (config.enabled == true) {
                if (TextUtils.isEmpty(config.devKey)) {
                    throw java.lang.IllegalArgumentException("Invalid AppsFlyer app config - dev_key is empty")
                }
                if (TextUtils.isEmpty(config.appName)) {
                    throw java.lang.IllegalArgumentException("Invalid AppsFlyer app config - app_name is empty")
                }
            }
            return config
        }
    }
}
