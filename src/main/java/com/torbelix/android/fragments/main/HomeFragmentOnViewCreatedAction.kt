package com.torbelix.android.fragments.main

import com.torbelix.android.reward.repo.UnprocessedRewardEntity

/**
 * Holds the reward HomeFragmentOnViewCreatedCollector received. The collector creates it and uses
 * nothing of it.
 */
internal class HomeFragmentOnViewCreatedAction(val reward: UnprocessedRewardEntity?)
