/*
 * Lets code that Hilt does not inject fetch the singleton rewards manager and repository;
 * RewardsModule binds both to the empty implementations.
 */
package com.torbelix.android.reward

import com.torbelix.android.reward.repo.RewardsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RewardsEntryPoint {
    fun rewardsManager(): RewardManager

    fun rewardsRepository(): RewardsRepository
}
