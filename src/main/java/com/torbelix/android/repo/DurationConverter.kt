package com.torbelix.android.repo

import androidx.room.TypeConverter
import com.torbelix.android.utils.Logger
import java.time.Duration

/**
 * Stores a Duration as its ISO-8601 text (e.g. "P0D"); text that does not parse reads as null.
 */
object DurationConverter {

    @TypeConverter
    fun toDuration(value: String?): Duration? {
        return try {
            value?.let { Duration.parse(it) }
        } catch (e: Exception) {
            Logger.DB.et(ToDurationThrowable(e))
            null
        }
    }

    @TypeConverter
    fun fromDuration(duration: Duration?): String? = duration?.toString()
}

/**
 * Returns the wrapped exception unchanged, for APIs taking a throwable supplier.
 */
private class ToDurationThrowable(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e
    }
}
