/*
 * Holds a plan name and end date and converts them to and from JSON, storing the date as epoch
 * milliseconds under expires_at; a null field leaves its key out and reads back as null.
 */
package com.torbelix.android.legacy.data

import java.util.Date
import org.json.JSONObject

/**
 * The account's plan: its name and when it ends.
 */
data class Plan(
    val name: String?,
    val expiresAt: Date?,
) {
    fun toJson(): String = toJsonObject().toString()

    internal fun toJsonObject(): JSONObject = JSONObject()
        .put("name", name)
        .put("expires_at", expiresAt?.time)

    companion object {
        @JvmStatic
        fun fromJson(json: String?): Plan? = parseOrNull(json) { fromJsonObject(it) }

        internal fun fromJsonObject(obj: JSONObject) = Plan(obj.stringOrNull("name"), obj.dateOrNull("expires_at"))
    }
}
