/*
 * Shows the restore-purchase link as underlined, accent-coloured text that calls onClick when
 * tapped, with no visual press feedback.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun RestorePurchase(modifier: Modifier = Modifier, onClick: () -> Unit) {
	// The interaction source is remembered so it persists across recompositions, because clickable
	// is given an explicit source here.
	val interactionSource = remember { MutableInteractionSource() }
	// With indication set to null, no ripple or highlight is drawn on press. The link is always
	// enabled.
	Text(
			text = stringResource(id = R.string.pro_link_login),
			modifier = modifier
				.clickable(
						interactionSource = interactionSource,
						indication = null,
						enabled = true,
						onClick = onClick
				),
			color = ASBTheme.colors.accent,
			fontSize = 14.sp,
			fontWeight = FontWeight.SemiBold,
			style = TextStyle(textDecoration = TextDecoration.Underline),
	)
}
