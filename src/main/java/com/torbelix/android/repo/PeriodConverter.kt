package com.torbelix.android.repo

import androidx.room.TypeConverter
import com.torbelix.android.utils.Logger
import java.time.Period

/**
 * Stores a Period as its ISO-8601 text (e.g. "P1M"); text that does not parse reads as null.
 */
object PeriodConverter {

    @TypeConverter
    fun toPeriod(value: String?): Period? {
        return try {
            value?.let { Period.parse(it) }
        } catch (e: Exception) {
            Logger.DB.et(ToPeriodThrowable(e))
            null
        }
    }

    @TypeConverter
    fun fromPeriod(period: Period?): String? = period?.toString()
}

/**
 * Returns the wrapped exception unchanged, for APIs taking a throwable supplier.
 */
private class ToPeriodThrowable(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e
    }



}
