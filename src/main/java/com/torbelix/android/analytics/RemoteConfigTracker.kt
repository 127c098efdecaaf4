package com.torbelix.android.analytics

import android.content.Context

/**
 * Records the remote-config values the app received, once analytics may record.
 */
fun interface RemoteConfigTracker {
    operator fun invoke(context: Context)
}
