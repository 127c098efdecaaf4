/*
 * Declares rewards storage. Flows observe history, pending rewards, the rewarded-until date and
 * the referral link, and suspend functions write the changes.
 */
package com.torbelix.android.reward.repo

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface RewardsRepository {
    fun loadHasNewReward(): Flow<Boolean>

    fun loadRewardsHistory(): Flow<List<RewardEntity>>

    fun loadUnprocessedRewards(): Flow<UnprocessedRewardEntity>

    fun loadRewardedUntil(): Flow<Date>

    fun loadReferralLink(): Flow<String>

    suspend fun processReward(reward: UnprocessedRewardEntity)

    suspend fun clearUnprocessed()

    /**
     * The reward arrives as raw JSON text, and the implementation parses it.
     */
    suspend fun addUnprocessedReward(jsonString: String)

    suspend fun incNewRewardCount(by: Int)

    suspend fun clearNewRewardCount()
}
