/*
 * Maps brand-specific screens to navigation directions; a null result means this brand has no such
 * screen, so callers must handle null.
 */
package com.torbelix.android.utils

import androidx.navigation.NavDirections
import com.torbelix.android.fragments.main.MainFragmentDirections
import com.torbelix.android.reward.repo.UnprocessedRewardEntity

object BrandedNavigator {

    fun getDirectionsForAtSettings(): NavDirections? {
        return MainFragmentDirections.actionGlobalToAntiTrackSettings()
    }

    fun getDirectionsForAtStats(): NavDirections? {
        return MainFragmentDirections.actionGlobalToAntitrackStats()
    }

    /**
     * A null url gives null instead of directions.
     */
    fun getDirectionsForAtSiteTrackers(url: String?): NavDirections? {
        return url?.let {
            return MainFragmentDirections.actionGlobalToSiteTrackers(it)
        }
    }

    fun getDirectionsForAtManageSubs(): NavDirections? {
        return MainFragmentDirections.actionGlobalToManageSubs()
    }

    /**
     * This and the two methods below return null for every argument.
     */
    fun getDirectionForUnprocessedReward(unprocessed: UnprocessedRewardEntity) : NavDirections? {
        return null
    }

    fun getFeedbackDirection(isPro: Boolean) : NavDirections? {
        return null
    }

    fun getSwitchToASBDirection(forInfo: Boolean = false) : NavDirections? {
        return null
    }
}
