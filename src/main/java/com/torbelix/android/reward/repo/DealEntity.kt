/*
 * Room entity for the deals table. It adds deal, promo and user codes, a link, a description and
 * timing columns to the id, state and creation time that ATentaData holds. Because
 * inheritSuperIndices is set, indices declared on ATentaData also apply to this table. toString
 * prints every field except state and creationTime.
 */
package com.torbelix.android.reward.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.torbelix.android.repo.main.entities.ATentaData
import java.time.Duration
import java.util.Date

/**
 * Room can store Duration and Date columns only through type converters. The defaults 0 and P0D
 * apply only when an insert leaves out the column.
 */
@Entity(
    tableName = "deals",
    inheritSuperIndices = true
)
class DealEntity (
    id: Long,
    state: Byte,
    creationTime: Date,
    @ColumnInfo(name = "deal_code") val dealCode: String,
    @ColumnInfo(name = "promo_code") val promoCode: String,
    @ColumnInfo(name = "user_code") val userCode: String,
    @ColumnInfo(name = "link") val link: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "duration", defaultValue = "0") val duration: Long,
    @ColumnInfo(name = "period", defaultValue = "P0D") val period: Duration,
    @ColumnInfo(name = "starts_at", defaultValue = "0") val startsAt: Date,
    @ColumnInfo(name = "ends_at", defaultValue = "0") val endsAt: Date
) : ATentaData(id, state, creationTime) {

    override fun toString(): String {
        return "DealEntity(" +
                "$id | " +
                "dealCode='$dealCode', " +
                "promoCode='$promoCode', " +
                "userCode='$userCode', " +
                "link='$link', " +
                "description='$description', " +
                "duration=$duration, " +
                "period=$period, " +
                "startsAt=$startsAt, " +
                "endsAt=$endsAt)"
    }


}
