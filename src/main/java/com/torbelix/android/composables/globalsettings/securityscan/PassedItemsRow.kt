/*
 * Shows the passed scan entities as a horizontally scrolling row inside an item of an outer lazy
 * list, with one card per entity in list order. Tapping a card hands that same entity back through
 * onCard.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.ui.R

@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun LazyItemScope.PassedItemsRow(passItems: List<SecurityScanEntity>, onCard: (SecurityScanEntity) -> Unit) {
	// Each entity becomes its own lazy item, so a card is composed only when it scrolls into view,
	// and an empty list gives an empty row.
	LazyRow(
		content = {
			passItems.forEach {
				val scanType = it.scanType
				item {
					val context = LocalContext.current
					val modifier = Modifier.padding(
						start = dimensionResource(R.dimen.scan_item_hmargin),
						top = dimensionResource(R.dimen.scan_item_vmargin),
						end = dimensionResource(R.dimen.scan_item_hmargin),
						bottom = dimensionResource(R.dimen.scan_item_vmargin)
					)
					// Inside the click lambda, `it` still refers to the forEach entity, so a tap
					// reports the whole entity for this card rather than just its scan type.
					ListItemSecurityScanPassed(context, modifier, painterResource(scanType.iconRes), scanType, scanType.pro, { onCard(it) }, "passed_item")
				}
			}
		}
	)
}
