/*
 * Implements RewardsRepository as a no-op. Each load method returns a flow that completes without
 * emitting, and each suspend write returns at once, storing nothing.
 */
package com.torbelix.android.reward.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

class RewardsRepositoryEmpty : RewardsRepository {
    /**
     * An empty flow makes collect finish with no values, and first() on it throws
     * NoSuchElementException.
     */
    override fun loadHasNewReward(): Flow<Boolean> = flow { }

    override fun loadRewardsHistory(): Flow<List<RewardEntity>> = flow { }

    override fun loadUnprocessedRewards(): Flow<UnprocessedRewardEntity> = flow { }

    override fun loadRewardedUntil(): Flow<Date> = flow { }

    override fun loadReferralLink(): Flow<String> = flow { }

    override suspend fun processReward(reward: UnprocessedRewardEntity) {}

    override suspend fun clearUnprocessed() {}

    override suspend fun addUnprocessedReward(jsonString: String) {}

    override suspend fun incNewRewardCount(by: Int) {}

    override suspend fun clearNewRewardCount() {}
}
