/*
 * Draws the fingerprint lock drawable, padded by the menu-item padding dimension. Its content
 * description is null, so accessibility treats it as decorative, and being private it can only be
 * called from this file.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.torbelix.android.ui.R

@Composable
private fun PinFingerprintIcon() {
	Image(
		painter = painterResource(id = R.drawable.ic_fingerprint_lock),
		contentDescription = null,
		modifier = Modifier.padding(dimensionResource(id = R.dimen.gs_menu_item_padding))
	)
}
