/*
 * Parses one JSON message envelope into its type, timestamp and data object, and throws
 * JSONException when type, enc or data is missing or malformed.
 */
package com.torbelix.android.messaging

import android.util.Base64
import com.torbelix.android.utils.Logger.MESSAGING
import org.json.JSONException
import org.json.JSONObject

class RawMessage @Throws(JSONException::class) constructor(json: String) {

    val type: MessageType
    val timestamp: Float
    val data: JSONObject

    init {
        val message = JSONObject(json)
        MESSAGING.v{ message.toString(2) }
        val type = message.getString("type")
        this.type = MessageType.forType(type)

        // With enc set to base64 or b64, data is Base64-decoded into UTF-8 JSON text, and any
        // other value is parsed as plain JSON. A missing timestamp becomes 0.
        val encoding: String = message.getString("enc")
        this.timestamp = message.optDouble("timestamp", 0.0).toFloat()
        this.data = if(encoding == "base64" || encoding == "b64") {
            val binary: ByteArray = Base64.decode(message.getString("data"), Base64.NO_WRAP)
            val symmData = String(binary, Charsets.UTF_8)
            JSONObject(symmData)
        } else {
            JSONObject(message.getString("data"))
        }
    }

    override fun toString(): String = "raw $type[$timestamp]: $data"

    companion object
}
