package com.torbelix.android.utils

import gotenta.Gotenta
import gotenta.HttpRequest
import gotenta.HttpResponse

/**
 * Runs a request through the app's native HTTP client, over the request's tunnel when it has one.
 */
object TentaRequestUtils {
    @JvmStatic
    @Throws(Exception::class)
    fun loadUrlSync(request: HttpRequest, logRequest: Boolean): HttpResponse {
        if (logRequest) Logger.MIMIC.d { "loading ${request.url}" }
        return Gotenta.loadUrlSync(request)
    }
}
