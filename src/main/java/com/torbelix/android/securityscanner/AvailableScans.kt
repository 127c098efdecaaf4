package com.torbelix.android.securityscanner

import com.torbelix.android.repo.main.models.ScanType

/** The scan types this build offers. */
interface AvailableScans {
    val set: Set<ScanType>
}
