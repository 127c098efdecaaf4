package com.torbelix.android.request

/**
 * The HTTP method of a remote request; its name is the verb sent on the wire.
 */
enum class HttpMethod {
    GET,
    POST
}
