package com.torbelix.android.request

import gotenta.HttpRequest

/**
 * Hands a request to the browser's tunnel; false when no tunnel took it.
 */
interface RequestTunneller {
    fun passThroughMimic(httpRequest: HttpRequest): Boolean
}
