/*
 * Drives AccountBadgeMediator from a reward LiveData and a sync-profile LiveData and checks the
 * drawable id it holds after each change.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.MutableLiveData
import com.torbelix.android.sync.entities.SyncProfileEntity
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.sync.repo.SyncDataTypes
import com.torbelix.android.ui.R
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home's account badge: an active reward wins over sync; neither shows no badge. */
@RunWith(RobolectricTestRunner::class)
class AccountBadgeMediatorTest {

    @Test
    fun rewardWinsOverSyncAndNothingShowsNoBadge() {
        val reward = MutableLiveData<Boolean>()
        val sync = MutableLiveData<SyncProfile?>()
        val badge = AccountBadgeMediator()
        badge.setup(reward, sync)
        // A permanent observer keeps the badge active, so setting a source's value updates
        // badge.value at once on this thread.
        badge.observeForever { }

        val profile = SyncProfile(SyncProfileEntity(7, 1, Date(0), 1, "jane@mail.example", null, null, 0, 0))
        // The profile gets history sync turned on before it is posted, and with no reward value
        // yet it yields the sync badge.
        profile.setEnabled(SyncDataTypes.HISTORY, true)
        sync.value = profile
        assertEquals(R.drawable.ic_sync, badge.value)

        reward.value = true
        assertEquals(R.drawable.ic_giftbox_badge, badge.value)

        reward.value = false
        sync.value = null
        // Reward false with no profile gives 0, which stands for no drawable.
        assertEquals(0, badge.value)
    }
}
