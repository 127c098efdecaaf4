/*
 * Draws a centered button whose click runs the caller's onAdvancedTest callback. The row spans the
 * full width, and the button inside it takes half that width.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

@Composable
internal fun AdvancedTestButton(onAdvancedTest: () -> Unit) {
	// The padding comes first, so the top gap sits outside the row. fillMaxWidth followed by
	// wrapContentWidth(CenterHorizontally) then makes the row take the whole width while centering
	// its content within it.
	Row(
		modifier = Modifier
			.padding(top = dimensionResource(R.dimen.securityscan_component_separator_small))
			.fillMaxWidth()
			.wrapContentWidth(Alignment.CenterHorizontally),
		content = {
			val modifier = Modifier.fillMaxWidth(0.5f).testTag("advanced_dns_test")
			val text = stringResource(R.string.ssp_ip_dns_test).uppercase()
			val textPadding = dimensionResource(R.dimen.spc_content_padding)
			val shape = RoundedCornerShape(dimensionResource(R.dimen.onboardingv4_button_shape))
			RoundedButton(modifier, false, text, textPadding, shape, onClick = onAdvancedTest)
		}
	)
}
