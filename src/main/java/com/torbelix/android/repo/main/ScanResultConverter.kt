/*
 * Room converter between ScanResult and its integer code column.
 */
package com.torbelix.android.repo.main

import androidx.room.TypeConverter
import com.torbelix.android.repo.main.models.ScanResult

/**
 * Stores a ScanResult by its code.
 */
object ScanResultConverter {

    @TypeConverter
    fun toInt(scanResult: ScanResult): Int = scanResult.code

    /**
     * Reading depends on ScanResult.byCode for every stored code.
     */
    @TypeConverter
    fun toScanResult(value: Int): ScanResult = ScanResult.byCode(value)
}
