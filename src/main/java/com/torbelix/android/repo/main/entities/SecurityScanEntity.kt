package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType

/**
 * The result of one check of the scan whose header has the same `active` key.
 */
@Entity(tableName = "security_scan", primaryKeys = ["active", "scan_type"])
class SecurityScanEntity(
    @ColumnInfo(name = "scan_type")
    val scanType: ScanType,

    @ColumnInfo(name = "scan_result")
    var scanResult: ScanResult,

    @ColumnInfo(name = "active", defaultValue = "1")
    val active: Long = 1
)
