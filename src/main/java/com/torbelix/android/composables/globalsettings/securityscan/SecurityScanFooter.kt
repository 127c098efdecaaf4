/*
 * Renders one centered line of footer text and picks the pro or the standard footer string
 * according to isPro.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

@Composable
internal fun SecurityScanFooter(isPro: Boolean) {
	// Only the string resource depends on isPro, so style, color and layout are the same in both
	// cases.
	val text = stringResource(if (isPro) R.string.ssp_footer_pro else R.string.ssp_footer)
	// fillMaxWidth followed by wrapContentWidth centers the text horizontally. Because the padding
	// is applied after the wrap, it surrounds the text itself rather than the full-width area, and
	// the tag lets UI tests locate the text.
	val modifier = Modifier
		.fillMaxWidth()
		.wrapContentWidth(Alignment.CenterHorizontally)
		.padding(
			vertical = dimensionResource(R.dimen.spc_content_padding_large),
			horizontal = dimensionResource(R.dimen.spc_content_side)
		)
		.testTag("footer_text")
	Text(
		modifier = modifier,
		text = text,
		style = securityScanType.h3,
		color = ASBTheme.colors.onSurface
	)
}
