package com.torbelix.android.antitrack

/**
 * The anti-tracking service the browser consults before each request (see AntiTrackManagerImpl).
 */
interface AntiTrackManager {
    /**
     * Whether the service is there to be asked.
     */
    val available: Boolean

    val paidFeature: Boolean

    /**
     * Checks [url] of tab [tabId] against the known trackers and calls [obfuscateRequest] or
     * [blockRequest] when the request is to be obfuscated or blocked; neither for a clean request.
     */
    fun onBeforeRequestTriggered(
        url: String,
        tabId: Long,
        mainPageUrl: Boolean,
        obfuscateRequest: () -> Unit,
        blockRequest: () -> Unit,
    )
}
