/*
 * Binds one scan entity to the card handler, so a no-argument click callback forwards that entity
 * to onCard.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import com.torbelix.android.repo.main.entities.SecurityScanEntity

internal class SecurityScanPortraitIssueCardClick(
    private val onCard: (SecurityScanEntity) -> Unit,
        private val entity: SecurityScanEntity,
) : Function0<Unit> {
    override fun invoke() {
        onCard(entity)
    }
}
