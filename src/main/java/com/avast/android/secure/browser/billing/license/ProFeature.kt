/*
 * Turns a pro entitlement into JSON and back: toJson writes each field, with source written as its
 * enum name, and fromJson rebuilds the object, reading absent or JSON-null optional fields as null
 * and an absent hasTrial as false.
 */
package com.avast.android.secure.browser.billing.license

import org.json.JSONObject

/**
 * A pro entitlement: valid until expiration (ms since the epoch).
 */
data class ProFeature(
    val expiration: Long,
    val walletKey: String?,
    val source: WalletKeySource?,
    val sku: String?,
    val hasTrial: Boolean
) {
    /**
     * Checked against the wall clock on every read, so an unchanged object turns invalid once
     * expiration passes. An expiration equal to now already counts as invalid.
     */
    val valid: Boolean
        get() = expiration > System.currentTimeMillis()

    fun toJson(): String = JSONObject()
        .put("expiration", expiration)
        .put("walletKey", walletKey)
        .put("source", source?.name)
        .put("sku", sku)
        .put("hasTrial", hasTrial)
        .toString()

    companion object {
        /**
         * Null for null, blank or unreadable JSON.
         */
        @JvmStatic
        fun fromJson(json: String?): ProFeature? {
            if (json.isNullOrBlank()) return null
            // A missing expiration, or a source name that valueOf does not know, throws inside
            // this try, so the result is null.
            return try {
                val obj = JSONObject(json)
                ProFeature(
                    obj.getLong("expiration"),
                    obj.optString("walletKey").takeIf { obj.has("walletKey") && !obj.isNull("walletKey") },
                    obj.optString("source").takeIf { obj.has("source") && !obj.isNull("source") }?.let(WalletKeySource::valueOf),
                    obj.optString("sku").takeIf { obj.has("sku") && !obj.isNull("sku") },
                    obj.optBoolean("hasTrial")
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
