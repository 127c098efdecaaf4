/*
 * Lists the ways applying a reward code can fail, each holding the string resource id of its
 * message.
 */
package com.torbelix.android.reward.apply

import com.torbelix.android.reward.R

enum class ApplyRewardError(val errorRes:Int) {
    INVALID(R.string.reward_err_invalid_promocode),
    RESTRICT_OWNED_CODE(R.string.reward_err_restrict_owned),
    PROMO_NOT_FOUND(R.string.reward_err_promo_not_found),
    ALREADY_APPLIED(R.string.reward_err_already_applied),
    EXPIRED(R.string.reward_err_expired),
    INTERNAL(R.string.reward_err_internal)
}
