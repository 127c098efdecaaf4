/*
 * Runnable posted to the main looper by XWalkDomStorageHelper.clearForZone that deletes one zone's
 * DOM storage through the helper's shared deleter.
 */
package com.torbelix.android.metafs.data

import org.chromium.content_public.browser.ContentViewStatics

internal class DomStorageDeleteRunnable(
    private val suspendSharedTimers: Boolean,
    private val helper: XWalkDomStorageHelper,
    private val zoneId: Long
) :
    Runnable {
    override fun run() {
        // When the flag is set, shared WebKit timers are un-suspended before the deletion starts.
        if (suspendSharedTimers) ContentViewStatics.setWebKitSharedTimersSuspended(false)
        helper.deleter.value.deleteDomStorageForZoneId(zoneId.toInt())
    }
}
