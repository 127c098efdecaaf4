/*
 * Room converter that stores ScanType as the text of its enum constant name.
 */
package com.torbelix.android.repo.main

import androidx.room.TypeConverter
import com.torbelix.android.repo.main.models.ScanType

/**
 * Stores a ScanType by its name.
 */
object ScanTypeConverter {

    @TypeConverter
    fun toString(scanType: ScanType?): String? = scanType?.name

    /**
     * valueOf throws IllegalArgumentException when no constant matches a stored name.
     */
    @TypeConverter
    fun toScanType(value: String?): ScanType? = value?.let { ScanType.valueOf(it) }
}
