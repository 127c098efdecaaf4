package com.torbelix.android.request

/**
 * HTTP request methods; name is the method sent on the request line.
 */
enum class HttpMethod {
    GET,
    POST
}
