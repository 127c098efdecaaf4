/*
 * Binds one scan entity to the ignore handler, so a no-argument button callback forwards that
 * entity to onIgnore.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import com.torbelix.android.repo.main.entities.SecurityScanEntity

internal class SecurityScanPortraitIssueIgnoreClick(
    private val onIgnore: (SecurityScanEntity) -> Unit,
        private val entity: SecurityScanEntity,
) : Function0<Unit> {
    override fun invoke() {
        onIgnore(entity)
    }
}
