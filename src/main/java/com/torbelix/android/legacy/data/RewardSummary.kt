/*
 * Holds the reward count, the date rewards last until and a referral link, and converts them to
 * and from JSON, with the date as epoch milliseconds.
 */
package com.torbelix.android.legacy.data

import java.util.Date
import org.json.JSONObject

/**
 * The account's rewards: how many, and until when they extend pro.
 */
data class RewardSummary(
    val rewardCount: Int,
    val rewardedUntil: Date?,
    val referralLink: String?,
) {
    fun toJson(): String = toJsonObject().toString()

    internal fun toJsonObject(): JSONObject = JSONObject()
        .put("reward_count", rewardCount)
        .put("rewarded_until", rewardedUntil?.time)
        .put("referral_link", referralLink)

    companion object {
        @JvmStatic
        fun fromJson(json: String?): RewardSummary? = parseOrNull(json) { fromJsonObject(it) }

        // An absent reward_count reads as 0, the same as a real zero; the date and link read as
        // null.
        internal fun fromJsonObject(obj: JSONObject) = RewardSummary(
            obj.optInt("reward_count"),
            obj.dateOrNull("rewarded_until"),
            obj.stringOrNull("referral_link"),
        )
    }
}
