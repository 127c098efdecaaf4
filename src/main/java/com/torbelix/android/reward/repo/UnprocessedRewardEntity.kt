package com.torbelix.android.reward.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Reward received from the remote source that has not been processed yet.
 * The duration is counted in seconds.
 */
@Entity(
    tableName = "rewards_unprocessed",
    inheritSuperIndices = true,
    indices = [Index(value = [
        "deal_id",
        "user_id",
        "cr_time"],
    unique = true)])
/**
 * Rows are unique per deal, user and creation time. monthCount truncates: 2,592,000 seconds gives
 * 1 month, 2,591,999 gives 0.
 */
class UnprocessedRewardEntity(id : Long,
                              state: Byte,
                              creationTime: Date,

                              @ColumnInfo(name = "deal_id", defaultValue = "0")
                              val dealId : Long,

                              @ColumnInfo(name = "user_id", defaultValue = "0")
                              val userId : Long,

                              @ColumnInfo(name = "description")
                              val description: String,

                              @ColumnInfo(name = "role")
                              val role: String,

                              @ColumnInfo(name = "duration", defaultValue = "0")
                              val duration: Long
    ) : ATentaData(id, state, creationTime) {
    /**
     * Each key must be present or JSONException is thrown, and numeric values other than createdAt
     * must be Int, so numbers outside Int range fail the cast. State is always 1, and createdAt is used as
     * milliseconds.
     */
    @Throws(JSONException::class)
    constructor(json : JSONObject) : this(
        (json.get("RewardId") as Int).toLong(),
        1,
        Date(json.getLong("createdAt")),

        (json.get("dealId") as Int).toLong(),
        (json.get("userId") as Int).toLong(),
        json.get("description") as String,
        json.get("role") as String,
        (json.get("duration") as Int).toLong()
    )

    // Duration in seconds converted to 30-day months
    @Ignore val monthCount : Int = (((duration / 60) / 60) / 24 / 30).toInt()

    override fun toString(): String {
        return "UnprocessedRewardEntity($id | dealId=$dealId, userId=$userId," +
                " description='$description', role='$role', duration=$duration)"
    }
}
