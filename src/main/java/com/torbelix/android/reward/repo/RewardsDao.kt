package com.torbelix.android.reward.repo

import androidx.room.Dao

/**
 * Rewards tables' access; the app's rewards module is the empty one, so nothing reads them yet.
 */
@Dao
interface RewardsDao
