/*
 * Lets code outside Hilt injection get the reward manager and rewards repository from the
 * application component through RewardsEntryPoint.
 */
package com.torbelix.android.reward

import android.content.Context
import com.torbelix.android.reward.repo.RewardsRepository
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

fun retrieveRewardsManager(@ApplicationContext appContext: Context): RewardManager {
    // Each call looks up the entry point again, and appContext must belong to a Hilt application.
    val hiltEntryPoint = EntryPointAccessors.fromApplication(appContext,
        RewardsEntryPoint::class.java)

    return hiltEntryPoint.rewardsManager()
}

fun retrieveRewardsRepository(@ApplicationContext appContext: Context): RewardsRepository {
    val hiltEntryPoint = EntryPointAccessors.fromApplication(appContext,
        RewardsEntryPoint::class.java)

    return hiltEntryPoint.rewardsRepository()
}
