/*
 * Wraps the upgrade callback as a Function0 that simply calls it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

internal class SecurityScanPortraitUpgradeClick(
    private val onUpgrade: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onUpgrade()
    }
}
