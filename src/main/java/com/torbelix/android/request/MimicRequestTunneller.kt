/*
 * Passes each HTTP request to the browser mimic from MimicManager and returns that call's Boolean
 * result unchanged.
 */
package com.torbelix.android.request

import com.torbelix.android.mimic.MimicManager
import gotenta.HttpRequest

class MimicRequestTunneller : RequestTunneller {

    override fun passThroughMimic(httpRequest: HttpRequest): Boolean {
        return MimicManager.forBrowser().passThroughMimic(httpRequest)
    }
}
