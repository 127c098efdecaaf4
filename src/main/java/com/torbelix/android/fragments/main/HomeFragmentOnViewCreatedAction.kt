package com.torbelix.android.fragments.main

import com.torbelix.android.reward.repo.UnprocessedRewardEntity

/**
 * Written from its one caller (HomeFragmentOnViewCreatedCollector), which creates it with the reward the home's
 * collector received and uses nothing of it; so it only holds that reward.
 */
internal class HomeFragmentOnViewCreatedAction(val reward: UnprocessedRewardEntity?)
