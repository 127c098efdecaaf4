/*
 * Room entity for the reward_history table. Each row links a deal id and a user id to a
 * description, a role and timing columns, and ATentaData supplies the id, state and creation time.
 * Because inheritSuperIndices is set, indices on ATentaData are added to the unique index declared
 * here.
 */
package com.torbelix.android.reward.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.time.Duration
import java.util.Date

/**
 * The unique index rejects a second row with the same deal_id, user_id and cr_time. cr_time is not
 * declared here, so it must be inherited from ATentaData.
 */
@Entity(
    tableName = "reward_history",
    inheritSuperIndices = true,
    indices = [
        Index(value = ["deal_id", "user_id", "cr_time"], unique = true)
    ]
)
class RewardEntity  (
    id: Long,
    state: Byte,
    creationTime: Date,
    @ColumnInfo(name = "deal_id", defaultValue = "0") val dealId: Long,
    @ColumnInfo(name = "user_id", defaultValue = "0") val userId: Long,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "role") val role: String,
    @ColumnInfo(name = "duration", defaultValue = "0") val duration: Long,
    @ColumnInfo(name = "period", defaultValue = "P0D") val period: Duration,
    @ColumnInfo(name = "starts_at", defaultValue = "0") val startsAt: Date,
    @ColumnInfo(name = "ends_at", defaultValue = "0") val endsAt: Date
) : ATentaData(id, state, creationTime){

    /**
     * Like DealEntity, this leaves out state and creationTime.
     */
    override fun toString(): String {
        return "RewardEntity($id | " +
                "dealId=$dealId, " +
                "userId=$userId, " +
                "description='$description', " +
                "role='$role', " +
                "duration=$duration, " +
                "period=$period, " +
                "startsAt=$startsAt, " +
                "endsAt=$endsAt)"
    }

}
