/*
 * Contract for the data side of security scans. It starts scans and exposes them as flows, and it
 * looks up DNS entries and a flow of the selected DNS id. It also reports current setting flags
 * and a config string, and it takes header updates and results per scan type.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Singleton
interface SecurityScanRepository {
	fun startScan(scan: SecurityScan)
	/**
	 * Mutable, so callers can emit scans.
	 */
	val scanFlow: MutableSharedFlow<SecurityScan>
	/**
	 * Exposed only as Flow, so collectors of this stream cannot emit into it.
	 */
	val internalScanFlow: Flow<SecurityScan>
	/**
	 * Nullable, so callers must handle an id with no matching entry.
	 */
	fun getDns(dnsId: Long): Dns?
	val dnsIdFlow: Flow<Long>
	/**
	 * A stream rather than a single value, so collectors see each later change.
	 */
	val browserVpnOnFlow: Flow<Boolean>
	val anyDwOn: Boolean
	val ourDwOn: Boolean
	val wsOn: Boolean
	val pinSet: Boolean
	val isAdblockOff: Boolean
	val configString: String
	fun updateScanHeader(header: SecurityScanHeaderEntity)
	/**
	 * Unlike SecurityScanManager.addScanResult, a result arrives here as one typed ScanResult
	 * rather than free-form arguments.
	 */
	fun addScanResult(
		scanType: ScanType,
		scanResult: ScanResult
	)
}
