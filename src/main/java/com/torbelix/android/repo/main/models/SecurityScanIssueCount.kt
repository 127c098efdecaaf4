package com.torbelix.android.repo.main.models

/** How many checks of the scan found an issue. */
val SecurityScan.issueCount: Int
    get() = scans.count { it.scanResult == ScanResult.ISSUE }
