/*
 * Holds the legacy account profile and converts it to and from JSON under snake_case keys, with
 * both dates kept as epoch milliseconds.
 */
package com.torbelix.android.legacy.data

import java.util.Date
import org.json.JSONObject

/**
 * The user profile of the legacy account service.
 */
data class Profile(
    val session: Int = 0,
    val email: String,
    val brand: String? = null,
    val badgeIndex: Int = 0,
    val lastLogin: Date? = null,
    val recentRegistered: Date? = null,
) {
    fun toJson(): String = toJsonObject().toString()

    internal fun toJsonObject(): JSONObject = JSONObject()
        .put("session", session)
        .put("email", email)
        .put("brand", brand)
        .put("badge_index", badgeIndex)
        .put("last_login", lastLogin?.time)
        .put("recent_registered", recentRegistered?.time)

    companion object {
        @JvmStatic
        fun fromJson(json: String?): Profile? = parseOrNull(json) { fromJsonObject(it) }

        // email is the only required key: without it getString throws, so fromJson returns null
        // and a LegacyResponse holding this profile fails to parse as a whole; an absent session
        // or badge_index reads as 0.
        internal fun fromJsonObject(obj: JSONObject) = Profile(
            session = obj.optInt("session"),
            email = obj.getString("email"),
            brand = obj.stringOrNull("brand"),
            badgeIndex = obj.optInt("badge_index"),
            lastLogin = obj.dateOrNull("last_login"),
            recentRegistered = obj.dateOrNull("recent_registered"),
        )
    }
}
