package com.torbelix.android.request

import gotenta.HttpRequest

/**
 * Sends a request through the browser's tunnel; false when it could not be passed through.
 */
interface RequestTunneller {
    fun passThroughMimic(httpRequest: HttpRequest): Boolean
}
