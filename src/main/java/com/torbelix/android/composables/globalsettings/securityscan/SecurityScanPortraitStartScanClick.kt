/*
 * Wraps the start scan callback as a Function0 that simply calls it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

internal class SecurityScanPortraitStartScanClick(
    private val onStartScan: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onStartScan()
    }
}
