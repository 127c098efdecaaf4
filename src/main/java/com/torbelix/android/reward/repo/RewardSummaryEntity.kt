package com.torbelix.android.reward.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One figure of the rewards summary under its key.
 */
@Entity(tableName = "reward_summary")
class RewardSummaryEntity(
    @PrimaryKey @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "value", defaultValue = "0") val value: Long
)
