/*
 * Reads the legacy server's answer: status, optional error code and message, time, and an optional
 * data object whose nested parts go to each class's own parser.
 */
package com.torbelix.android.legacy.data

import org.json.JSONObject

/**
 * An answer of the legacy account/billing server: status "OK" on success, else an error code and
 * message; body holds whatever the call returned.
 */
data class LegacyResponse(
    val status: String,
    val code: String?,
    val message: String?,
    val time: Long,
    val body: Body?,
) {
    /**
     * An exact, case-sensitive match on "OK"; any other status, including "ok", counts as failure.
     */
    val success: Boolean
        get() = status == STATUS_OK

    data class Body(
        val accessToken: String?,
        val refreshToken: String?,
        val profile: Profile?,
        val user: Profile?,
        val plan: Plan?,
        val rewardSummary: RewardSummary?,
        val confirmedPurchase: ConfirmedPurchase?,
    ) {
        /**
         * Rebuilt on each read; it is valid only while the access token is non-blank.
         */
        val legacySession: LegacySession
            get() = LegacySession(profile, accessToken, refreshToken)
    }

    companion object {
        const val STATUS_OK = "OK"

        /**
         * A missing status, or a nested profile or user without email, throws inside parseOrNull,
         * so the whole response becomes null; a missing time reads as 0 and a missing data object
         * as a null body.
         */
        @JvmStatic
        fun fromJson(json: String?): LegacyResponse? = parseOrNull(json) { obj ->
            LegacyResponse(
                obj.getString("status"),
                obj.stringOrNull("code"),
                obj.stringOrNull("message"),
                obj.optLong("time"),
                obj.objectOrNull("data")?.let { data ->
                    Body(
                        data.stringOrNull("access_token"),
                        data.stringOrNull("refresh_token"),
                        data.objectOrNull("profile")?.let { Profile.fromJsonObject(it) },
                        data.objectOrNull("user")?.let { Profile.fromJsonObject(it) },
                        data.objectOrNull("plan")?.let { Plan.fromJsonObject(it) },
                        data.objectOrNull("reward_summary")?.let { RewardSummary.fromJsonObject(it) },
                        data.objectOrNull("confirmed_purchase")?.let { ConfirmedPurchase.fromJsonObject(it) },
                    )
                }
            )
        }
    }
}
