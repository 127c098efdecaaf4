/*
 * Checks what the rewards module provides: the manager reports itself unavailable, has no rewards,
 * emits no new-reward values and never calls back on a promo code, and the repository drops an
 * added unprocessed reward, so loading yields nothing.
 */
package com.torbelix.android.reward

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Rewards are off in this build: the module provides the empty manager and repository.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsOffTest {

    @Test
    fun promoCodeGetsNoAnswerAndNoRewardsAreShown() = runBlocking {
        val manager = RewardsModule.provideRewardsManager()
        assertFalse(manager.available)
        assertFalse(manager.hasRewards.first())
        assertTrue(manager.loadHasNewReward().toList().isEmpty())

        val answers = mutableListOf<Any>()
        // Any answer would be added to the list, so a size of 0 shows the callback never ran.
        manager.applyReward("token", "PROMO123") { answers.add(it) }
        assertEquals(0, answers.size)

        val repository = RewardsModule.provideRewardsRepository()
        repository.addUnprocessedReward("{\"deal_id\":1}")
        // toList returns only once the flow completes, so an empty list also shows it ends without
        // emitting.
        assertTrue(repository.loadUnprocessedRewards().toList().isEmpty())
    }
}
