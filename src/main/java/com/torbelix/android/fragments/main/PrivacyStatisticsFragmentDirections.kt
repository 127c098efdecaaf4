/*
 * Builds the single navigation action from the privacy statistics screen to the time-period list,
 * carrying a zone id and a duration as its arguments.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torbelix.android.core.R

/** The privacy statistics screen's action to the time-period list (the arguments TimePeriodFragmentArgs reads). */
class PrivacyStatisticsFragmentDirections private constructor() {
  private data class ActionPrivacyStatisticsToTimePeriod(val zoneId: Long, val duration: Int) : NavDirections {
    override val actionId: Int = R.id.action_privacy_statistics_to_time_period

    /**
     * The bundle is rebuilt on every read under the keys "zone_id" and "duration", so the
     * destination's reader must use exactly these strings.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        result.putInt("duration", this.duration)
        return result
      }
  }

  companion object {
    fun actionPrivacyStatisticsToTimePeriod(zoneId: Long, duration: Int): NavDirections =
        ActionPrivacyStatisticsToTimePeriod(zoneId, duration)
  }
}
