package com.torbelix.android.foreground.cards

import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

interface LocalizedContent {

    // looks within the language tag first, then the language code, then English

    fun getLocalizedString(json: JSONObject, key: String, languageTag: String?, languageCode: String?): String? {
        try {
            // The value may be a per-language object or a plain string. Any other type yields
            // null.
            val content = json.opt(key)
            return when (content) {
                is JSONObject -> {
                    // A missing key gives an empty string, so the blank checks drive the fallback.
                    // If even "en" is missing, an empty string is returned, not null.
                    var localized = content.optString(languageTag)
                    if (StringUtils.isBlank(localized)) {
                        localized = content.optString(languageCode)
                        if (StringUtils.isBlank(localized)) {
                            localized = content.optString("en")
                        }
                    }
                    localized
                }
                is String -> content
                else -> null
            }
        } catch (ex: Exception) {
            // diagnostic message is built as a lambda but not emitted
            val errorMessage = { "error finding localized string for $languageCode:$key in '$json'" }
            return null
        }
    }
}
