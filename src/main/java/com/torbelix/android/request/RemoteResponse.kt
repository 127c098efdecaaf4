package com.torbelix.android.request

/**
 * A request execution response
 */
data class RemoteResponse(
    val statusCode: Int,
    val statusMessage: String,
    val body: ByteArray,
)
