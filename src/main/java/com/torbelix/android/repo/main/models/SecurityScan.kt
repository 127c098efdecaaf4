package com.torbelix.android.repo.main.models

import androidx.room.Embedded
import androidx.room.Relation
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity

/**
 * A security scan: its header with the results found so far.
 */
class SecurityScan(
    @Embedded val header: SecurityScanHeaderEntity,
    @Relation(parentColumn = "active", entityColumn = "active")
    val scans: MutableList<SecurityScanEntity>
) {
    /** The result of [scanType], null while it has not been checked. */
    operator fun get(scanType: ScanType): SecurityScanEntity? = scans.firstOrNull { it.scanType == scanType }

    /** A copy with its own list of results, so clearing the copy's list leaves this scan's results. */
    fun copy() = SecurityScan(header, ArrayList(scans))
}
