/*
 * Supplies an AvailableScans whose set is empty on every read, so it offers no scan types.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.repo.main.models.ScanType

object BrandedAvailableScans : AvailableScans {
    override val set: Set<ScanType> get() = setOf()
}
