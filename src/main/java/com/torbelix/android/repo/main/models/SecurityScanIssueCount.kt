package com.torbelix.android.repo.main.models

// Written for OnboardingViewModel's call (scan.issueCount); kept beside SecurityScan, whose file is the lead's.

/** How many checks of the scan found an issue. */
val SecurityScan.issueCount: Int
    get() = scans.count { it.scanResult == ScanResult.ISSUE }
