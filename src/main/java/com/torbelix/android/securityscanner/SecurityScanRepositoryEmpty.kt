/*
 * Stands in for SecurityScanRepository when nothing should be scanned or reported: each flow
 * completes without emitting, each Boolean property reads false, getDns returns null for any id
 * and the three write methods discard their arguments.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class SecurityScanRepositoryEmpty: SecurityScanRepository {

    /**
     * The getter builds a new MutableSharedFlow on every read, so a value emitted through one read
     * is never seen by a collector that got the flow from another read.
     */
    override val scanFlow: MutableSharedFlow<SecurityScan>
        get() = MutableSharedFlow()

    override val internalScanFlow: Flow<SecurityScan>
        get() = flow {}

    override val browserVpnOnFlow: Flow<Boolean>
        get() = flow {}

    override val dnsIdFlow: Flow<Long>
        get() = flow {}

    override val anyDwOn: Boolean
        get() = false

    override val ourDwOn: Boolean
        get() = false

    override fun getDns(dnsId: Long): Dns? = null

    override val wsOn: Boolean
        get() = false

    override val pinSet: Boolean
        get() = false

    override val configString: String
        get() = ""

    override fun startScan(scan: SecurityScan) {
    }

    override val isAdblockOff: Boolean
        get() = false

    override fun updateScanHeader(header: SecurityScanHeaderEntity) {
    }

    override fun addScanResult(scanType: ScanType, scanResult: ScanResult) {
    }
}
