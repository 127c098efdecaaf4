package com.torbelix.android.fragments.main.antitrack.stats

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.core.R

/** The anti-tracking statistics screen's actions: on to the blocked trackers and to the top tracking sites. */
class AntiTrackStatsFragmentDirections private constructor() {
  companion object {
    fun actionAntiTrackStatsToBlockedTrackers(): NavDirections =
        ActionOnlyNavDirections(R.id.action_anti_track_stats_to_blocked_trackers)

    fun actionAntiTrackStatsToTopTrackingSites(): NavDirections =
        ActionOnlyNavDirections(R.id.action_anti_track_stats_to_top_tracking_sites)
  }
}
