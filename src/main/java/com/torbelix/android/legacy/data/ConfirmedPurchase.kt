/*
 * Holds a server-confirmed store purchase, with all fields nullable, and converts it to and from
 * JSON text under snake_case keys.
 */
package com.torbelix.android.legacy.data

import org.json.JSONObject

/**
 * A store purchase as the billing server confirmed it.
 */
data class ConfirmedPurchase(
    val sku: String?,
    val purchaseToken: String?,
    val expiryTimeMillis: Long?,
) {
    fun toJson(): String = toJsonObject().toString()

    /**
     * A null field leaves its key out, because JSONObject.put with a null value removes the name;
     * fromJsonObject reads that absent key back as null.
     */
    internal fun toJsonObject(): JSONObject = JSONObject()
        .put("sku", sku)
        .put("purchase_token", purchaseToken)
        .put("expiry_time_millis", expiryTimeMillis)

    companion object {
        @JvmStatic
        fun fromJson(json: String?): ConfirmedPurchase? = parseOrNull(json) { fromJsonObject(it) }

        internal fun fromJsonObject(obj: JSONObject) = ConfirmedPurchase(
            obj.stringOrNull("sku"),
            obj.stringOrNull("purchase_token"),
            obj.longOrNull("expiry_time_millis"),
        )
    }
}
