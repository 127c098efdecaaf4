/*
 * Declares the rewards operations for the signed-in user. Calls that take an access token accept
 * null and report results through callbacks or stored state, not return values.
 */
package com.torbelix.android.reward

import com.torbelix.android.reward.apply.ApplyRewardResponse
import kotlinx.coroutines.flow.Flow

/**
 * Rewards, referrals and promo codes of the signed-in user.
 */
interface RewardManager {
    val available: Boolean
    val paidFeature: Boolean
    val hasRewards: Flow<Boolean>

    fun loadHasNewReward(): Flow<Boolean>

    /**
     * The outcome arrives only through applyCallback, as ApplyRewardSuccess with the granted
     * period or as ApplyRewardFailure with its error.
     */
    fun applyReward(accessToken: String?, code: String, applyCallback: (ApplyRewardResponse) -> Unit)

    fun loadRewardHistory(accessToken: String?)

    fun loadRewardSummary(accessToken: String?)

    fun loadDeals(accessToken: String?)

    fun refreshMessagingToken(accessToken: String?, callback: (String?) -> Unit)

    /**
     * reset calls this with a null token, so implementations must accept null here.
     */
    fun deleteRewards(accessToken: String?)

    fun refresh(accessToken: String?)

    /**
     * Drops every stored reward.
     */
    fun reset() = deleteRewards(null)
}
