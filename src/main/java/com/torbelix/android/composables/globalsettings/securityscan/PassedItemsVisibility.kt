/*
 * Shows the passed-items title, animating it in while the list has any entries and out once the
 * list becomes empty.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torbelix.android.repo.main.entities.SecurityScanEntity

@Composable
internal fun LazyItemScope.PassedItemsVisibility(passItems: List<SecurityScanEntity>) {
	AnimatedVisibility(
		visible = passItems.isNotEmpty(),
		content = { PassedItemsTitle() }
	)
}
