/*
 * Turns privacy statistics off by calling toggleStatistics with false, whatever the current
 * setting is.
 */
package com.torbelix.android.composables.home

import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel

class HomeScreenToggleStatisticsOff(private val privacyStatsVM: PrivacyStatisticsViewModel): ()->Unit {
  override fun invoke() {
    privacyStatsVM.toggleStatistics(false)
  }
}
