package com.lanretro.nlt

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * This class provides the raw Purchase data/receipt
 * @param purchaseJson is the encoded/raw Purchase json data
 * @param signature is the Purchase signature
 */
data class PurchaseReceipt(@SerializedName("data") val purchaseJson: String,
                           @SerializedName("signature") val signature: String) {

    /**
     * No-arg constructor with empty data and signature.
     */
    constructor() : this ("","")
    /**
     * Function to get the JSON formatted version of the Purchase data
     * @return constructed [JSONObject]
     */
    fun toJSONObject() : JSONObject {
        // Uses the same "data" and "signature" keys as the @SerializedName annotations, so both
        // forms share field names.
        return JSONObject().also {
            it.put("data", purchaseJson)
            it.put("signature", signature)
        }
    }
}
