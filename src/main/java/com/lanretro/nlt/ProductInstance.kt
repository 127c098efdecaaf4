/*
 * Unwraps a product instance: the payload field of the outer JSON string is Base64-decoded as
 * UTF-8 into a second JSON document, and a JsonPathParser answers JSON path queries against it.
 * getString and getStringArray check isEmpty before each read and turn parse errors into null or
 * an empty array. The lazy properties build on them and keep their first result; the URL lists
 * also swap $[ENV]$ for the cdn.env property.
 */
package com.lanretro.nlt

import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.lanretro.nlt.internal.JsonPathParser
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * This class wraps a Product Instance.
 */
data class ProductInstance(val encodedPi: String?) {
    /**
     * Starts true for a null or empty string; init sets it again when decoding succeeds or hits an
     * encoding error.
     */
    var isEmpty: Boolean = TextUtils.isEmpty(encodedPi)
    private lateinit var payloadJsonParser: JsonPathParser

    /**
     * A list of resource URLs.
     */
    val resourceUrls: List<String> by lazy {
        // Every $[ENV]$ in each URL is replaced, so with cdn.env unset, res-$[ENV]$/a.zip becomes
        // res-prod/a.zip; an empty array from getStringArray gives an empty list.
        getStringArray(JSON_PATH_RESOURCE_URL).toList().map {
            it.replace("\$[ENV]\$", PropertyManager().getProperty("cdn.env") ?: "prod")
        }
    }

    val appConfigUrls: List<String> by lazy {
        getStringArray(JSON_PATH_APPCONFIG_URL).toList().map {
            it.replace(
                "\$[ENV]\$",
                PropertyManager().getProperty("cdn.env") ?: "prod"
            )
        }
    }

    /**
     * Falls back to an empty string whenever getString returns null, such as for an empty
     * instance, so callers always get a non-null value.
     */
    val psn: String by lazy {
        getString(JSON_PATH_PSN) ?: ""
    }

    val connectToken: String by lazy {
        getString(JSON_PATH_CONNECT_TOKEN) ?: ""
    }

    init {
        if (TextUtils.isEmpty(encodedPi)) {
            SymLog.e("nlt", "ProductInstance::init, empty product instance")
            payloadJsonParser = JsonPathParser("")
            isEmpty = true
        } else {
            try {
                // The payload is decoded with no padding and no line wrapping, then read as UTF-8;
                // only after that is the payload parser set and isEmpty cleared.
                JsonPathParser(encodedPi).getString(JSON_PATH_PAYLOAD)?.let {
                    val piJson = String(
                        Base64.decode(it, Base64.NO_PADDING or Base64.NO_WRAP),
                        Charset.forName("UTF-8")
                    )
                    SymLog.d(
                        "nlt",
                        "ProductInstance::init, product instance json length = ${piJson.length}"
                    )
                    payloadJsonParser = JsonPathParser(piJson)
                    isEmpty = false
                }
            } catch (e: UnsupportedEncodingException) {
                SymLog.e("nlt", "ProductInstance::init, failed to parse product instance", e)
                payloadJsonParser = JsonPathParser("")
                isEmpty = true
            }
        }
    }

    /**
     * Get a String value from the product instance using a json path expression
     */
    fun getString(key: String): String? {
        return try {
            // Returns null without touching the parser while isEmpty is true, and also when the
            // parser throws JsonParseException.
            if (!isEmpty) payloadJsonParser.getString(key) else null
        } catch (e: JsonParseException) {
            SymLog.e("nlt", "ProductInstance::getString, failed to parse product instance", e)
            null
        }
    }

    /**
     * Get an array of String value from the product instance using a json path expression
     */
    fun getStringArray(key: String): Array<String> {
        return try {
            // Reads the value at the path as a string array; a null result, an empty instance or a
            // JsonSyntaxException each give an empty array.
            if (!isEmpty) payloadJsonParser.getObject(key, Array<String>::class.java)
                ?: emptyArray() else emptyArray()
        } catch (e: JsonSyntaxException) {
            SymLog.e("nlt", "ProductInstance::getString, failed to parse product instance", e)
            emptyArray()
        }
    }

    companion object {
        /**
         * The payload path is read from the outer document; the $.data paths are read from the
         * decoded payload.
         */
        const val JSON_PATH_PAYLOAD = "$.payload"
        const val JSON_PATH_SERVICES_OLP = "$.data.Services.OLP"
        const val JSON_PATH_RESOURCE_URL = "$.data.resources"
        const val JSON_PATH_APPCONFIG_URL = "$.data.appConfig"
        const val JSON_PATH_PSN = "$.data.Services.OLP.productSerialNumber"
        const val JSON_PATH_CONNECT_TOKEN = "$.data.Services.OLP.connectToken"
    }

}
