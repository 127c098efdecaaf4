package com.torbelix.android.reward

import com.torbelix.android.reward.repo.RewardsRepository
import com.torbelix.android.reward.repo.RewardsRepositoryEmpty
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Rewards are off in this build: the empty manager and repository are provided.
 */
@Module
@InstallIn(SingletonComponent::class)
object RewardsModule {
    @Provides
    @Singleton
    fun provideRewardsManager(): RewardManager = RewardManagerEmpty()

    @Provides
    @Singleton
    fun provideRewardsRepository(): RewardsRepository = RewardsRepositoryEmpty()
}
