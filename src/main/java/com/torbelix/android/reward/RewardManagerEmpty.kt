/*
 * A no-op RewardManager that reports rewards as unavailable and unpaid and has no rewards, while
 * every load, apply, refresh and delete call does nothing.
 */
package com.torbelix.android.reward

import com.torbelix.android.reward.apply.ApplyRewardResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RewardManagerEmpty: RewardManager {
    override val available = false
    override val paidFeature = false
    /**
     * Each collection starts a new flow that emits false once and completes.
     */
    override val hasRewards: Flow<Boolean>
        get() = flow { emit(false) }

    /**
     * Completes without emitting, so collectors never receive a value.
     */
    override fun loadHasNewReward(): Flow<Boolean> = flow {}

    /**
     * applyCallback is never invoked here.
     */
    override fun applyReward(accessToken: String?, code: String, applyCallback: (ApplyRewardResponse) -> Unit) {}

    override fun loadRewardHistory(accessToken: String?) {}

    override fun loadRewardSummary(accessToken: String?) {}

    override fun loadDeals(accessToken: String?) {}

    override fun refreshMessagingToken(accessToken: String?, callback: (String?) -> Unit) {}

    override fun deleteRewards(accessToken: String?) {}

    override fun refresh(accessToken: String?) {}
}
