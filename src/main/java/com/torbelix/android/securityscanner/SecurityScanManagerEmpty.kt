/*
 * Does nothing for every call: it reports the feature as unavailable and unpaid, ignores scans,
 * headers and results, and never calls a registered listener.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import java.util.Date

open class SecurityScanManagerEmpty : SecurityScanManager {
    override val available get() = false
    override val paidFeature get() = false

    override fun startScan(scan: SecurityScan) { }

    /**
     * The callback is dropped, so listeners never see a scan change.
     */
    override fun registerOngoingScanListener(onScanChanged: (SecurityScan) -> Unit) { }

    /**
     * Each read builds a new scan with a header timestamped now and an empty result list, so two
     * reads never return the same object.
     */
    override val startingScan: SecurityScan
        get() = SecurityScan(
            SecurityScanHeaderEntity(Date()),
            mutableListOf()
        )

    override fun updateScanHeader(header: SecurityScanHeaderEntity) { }

    override fun addScanResult(scanType: ScanType, vararg params: Any) { }
}
