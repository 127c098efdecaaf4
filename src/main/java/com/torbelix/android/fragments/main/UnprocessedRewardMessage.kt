/*
 * Function object whose invocation builds a message with the reward's string form, so the text is
 * produced only when called.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.reward.repo.UnprocessedRewardEntity

internal class UnprocessedRewardMessage(
    private val unprocessed: UnprocessedRewardEntity
) : () -> String? {
    override operator fun invoke(): String? = "unprocessed reward: $unprocessed"
}
