package com.torbelix.android.reward.apply

import java.time.Duration

/**
 * Outcome of applying a promo or referral code.
 */
sealed class ApplyRewardResponse {
    data class ApplyRewardSuccess(val period: Duration) : ApplyRewardResponse()

    data class ApplyRewardFailure(val error: ApplyRewardError) : ApplyRewardResponse()
}
