package com.torbelix.android.fragments.main

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.ui.R
import kotlinx.coroutines.flow.Flow

@StabilityInferred(parameters = 0)
class AccountBadgeMediator : MediatorLiveData<Int>() {

   @JvmField
   var rewardActive = false
   @JvmField
   var syncEnabled = false

   @JvmField
   var setupDone = false

   fun setup(rewardLiveData: LiveData<Boolean>, syncLiveData: LiveData<SyncProfile?>) {
      if (setupDone)
         return
      addRewardSource(rewardLiveData)
      addSyncSource(syncLiveData)
      setupDone = true
   }

   fun setup(rewardLiveData: Flow<Boolean>, syncLiveData: Flow<SyncProfile?>) {
      // asLiveData wraps each call in a new LiveData, so without this guard repeated setup would
      // stack extra sources.
      if (setupDone)
         return
      addRewardSource(rewardLiveData.asLiveData())
      addSyncSource(syncLiveData.asLiveData())
      setupDone = true
   }

   /**
    * Add reward source
    *
    * @param data [LiveData] of [Boolean]
    */
   fun addRewardSource(data: LiveData<Boolean>) {
      try {
         addSource(data) {
            rewardActive = it
            // Recomputed from both flags; the other flag keeps its last value until its own source
            // emits.
            value = badge
         }
      } catch (e: Exception) {
         // the error is swallowed
         { e }
      }
   }

   /**
    * Add sync source
    *
    * @param data [LiveData] of [SyncProfile]
    */
   fun addSyncSource(data: LiveData<SyncProfile?>) {
      try {
         addSource(data) {
            // A null profile counts as sync disabled.
            syncEnabled = it?.isEnabled() ?: false
            value = badge
         }
      } catch (e: Exception) {
         // the error is swallowed
         { e }
      }
   }

   /**
    * Compute badge
    *
    * @return drawable resource ID depending on the state of the data sources
    */
   @get:DrawableRes
   val badge: Int
      get() = if (rewardActive)
                 /**
                  * Reward takes precedence over sync; with neither active the badge is 0, meaning
                  * no drawable.
                  */
                 R.drawable.ic_giftbox_badge
              else if (syncEnabled)
                 R.drawable.ic_sync
              else 0

}
