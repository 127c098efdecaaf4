/*
 * Parses the remote forced-pro setting from JSON with Moshi. The derived fields are computed in
 * the constructor from the three raw values.
 */
package com.torbelix.android.client.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.torbelix.android.utils.Logger

/**
 * Each derived default depends on the one before it: a reason is only resolved when enabled is
 * true, and shouldNotify needs both a resolved reason and notify true.
 */
@JsonClass(generateAdapter = true)
data class ForcedPro(
    @Json(name = "enabled") internal val enabled: Boolean?,
    @Json(name = "reason") internal val reason: String?,
    @Json(name = "notify") internal val notify: Boolean?,

    // derivated
    val isEnabled: Boolean = enabled == true,
    val proReason: ForcedProReason? = if (isEnabled) ForcedProReason.forName(reason) else null,
    val shouldNotify: Boolean = proReason != null && notify == true
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String?): ForcedPro? {
            // Null or blank input gives a disabled instance instead of null.
            if (json.isNullOrBlank()) return ForcedPro(false, null, false)

            var redirect: ForcedPro?
            try {
                // A new Moshi instance and adapter are built on each call.
                val adapter = Moshi.Builder().build().adapter(ForcedPro::class.java)
                redirect = adapter.fromJson(json)
            }
            catch (e: Exception) {
                Logger.RX.w {"error parsing forced pro from $json --> ${e.message}"}
                // Malformed JSON falls back to the same disabled instance as blank input.
                redirect = ForcedPro(false, null, false)
            }

            return redirect
        }
    }
}
