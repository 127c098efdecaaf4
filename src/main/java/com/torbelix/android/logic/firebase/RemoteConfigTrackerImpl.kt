package com.torbelix.android.logic.firebase

import android.content.Context
import com.torbelix.android.analytics.RemoteConfigTracker

/**
 * Records the supported remote-config values that changed since they were last recorded.
 */
class RemoteConfigTrackerImpl : RemoteConfigTracker {
    override fun invoke(context: Context) {
        RC.trackSupportedConfigs(context)
    }
}
