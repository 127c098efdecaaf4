package com.torbelix.android.legacy.data

import java.util.Date
import org.json.JSONObject

// Reading helpers shared by the legacy data classes: absent and JSON null both read as null.

internal fun JSONObject.stringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) getString(name) else null

internal fun JSONObject.longOrNull(name: String): Long? =
    if (has(name) && !isNull(name)) getLong(name) else null

internal fun JSONObject.dateOrNull(name: String): Date? = longOrNull(name)?.let { Date(it) }

internal fun JSONObject.objectOrNull(name: String): JSONObject? =
    if (has(name) && !isNull(name)) getJSONObject(name) else null

/**
 * Null for null, blank or unreadable JSON.
 */
internal inline fun <T> parseOrNull(json: String?, read: (JSONObject) -> T): T? {
    if (json.isNullOrBlank()) return null
    return try {
        read(JSONObject(json))
    } catch (e: Exception) {
        null
    }
}
