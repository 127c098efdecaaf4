package com.torbelix.android.antitrack

/** Anti-tracking: decides, per request of a tab, whether to block or obfuscate it. */
interface AntiTrackManager {
    val available: Boolean
    val paidFeature: Boolean

    fun onBeforeRequestTriggered(
        url: String,
        tabId: Long,
        mainPageUrl: Boolean,
        obfuscateRequest: () -> Unit,
        blockRequest: () -> Unit,
    )
}
