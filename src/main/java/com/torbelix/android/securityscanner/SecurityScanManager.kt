/*
 * Contract for the browser's security scan feature: callers register a listener for scan changes,
 * get a starting scan and start it. While it runs they update its header and add results, each
 * result given as a scan type plus free-form arguments.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.feature.BrowserFeature
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import javax.inject.Singleton

@Singleton
interface SecurityScanManager : BrowserFeature {
	fun registerOngoingScanListener(onScanChanged: (SecurityScan) -> Unit)
	val startingScan: SecurityScan
	fun startScan(scan: SecurityScan)
	fun updateScanHeader(header: SecurityScanHeaderEntity)
	fun addScanResult(
		scanType: ScanType,
		vararg params: Any
	)
}
