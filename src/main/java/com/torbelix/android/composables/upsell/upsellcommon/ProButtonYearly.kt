/*
 * Renders the yearly purchase button: it builds a styled price label from two optional price
 * strings, then shows it in a brand-coloured Button under a grey ripple theme. Tapping the button
 * passes BillingPeriod.YEAR to the caller. Which prices appear, and whether one is struck through,
 * depends on which prices are non-null and on variableZoneStrikeThrough.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreyRippleTheme

@Composable
fun ProButtonYearly(
		modifier: Modifier = Modifier,
		yearlyFullPrice: String? = null,
		yearlyDealPrice: String? = null,
		onPurchaseBtn: (BillingPeriod) -> Unit ,
		fontSize: TextUnit = 18.sp,
		textColor: Color = ASBTheme.colors.onAccent,
		variableZoneStrikeThrough: Boolean,
) {
	
	// In landscape the button uses the small height resource; otherwise it uses the large one.
	val landscapeOrientation = LocalConfiguration.current.checkLandscapeOrientation()
	val annotationYearlyText = buildAnnotatedString {
		
		// When both prices are missing, the label is empty and the button shows no text.
		if (yearlyFullPrice == null && yearlyDealPrice == null) {
			append("")
		} else if (yearlyFullPrice == null && yearlyDealPrice != null) {
			// When only the deal price is known, it is shown trimmed with no year suffix. For
			// example, " 9.99 " becomes "9.99", styled over the range 0..4.
			val yearly = yearlyDealPrice
			append(yearly.trim())
			addStyle(
					style = SpanStyle(
							color = textColor,
							fontSize = 18.sp
					), start = 0, end = yearly.trim().length
			)
		} else {
			// This branch is reached whenever the full price is present. A null deal price becomes
			// an empty string, so the label can be the struck-through full price followed directly
			// by the suffix.
			val yearlyFull = yearlyFullPrice?.trim() ?: ""
			val yearlyDeal = yearlyDealPrice?.trim() ?: ""
			// The year suffix comes from pro_price_year with an empty format argument. It is
			// appended after the prices in both sub-branches and gets no span style of its own.
			val year = stringResource(id = R.string.pro_price_year, "")
			// When true, the full price is left out entirely.
			if (variableZoneStrikeThrough) {
				append(yearlyDeal)
				addStyle(
						style = SpanStyle(
								color = textColor,
								fontSize = 18.sp
						), start = 0, end = yearlyDeal.length
				)
				append(year)
			} else {
				append(yearlyFull)
				// The full price is struck through, drawn smaller and at 70% alpha, to contrast
				// with the deal price.
				addStyle(
						style = SpanStyle(
								color = ASBTheme.colors.onAccent.copy(alpha = 0.7f),
								fontSize = 13.sp,
								textDecoration = TextDecoration.LineThrough,
						), start = 0, end = yearlyFull.length
				)
				append(yearlyDeal)
				// The offsets continue after the full price, with no separator between the two.
				// For example, full "49.99" and deal "29.99" give a deal range of 5..10.
				addStyle(
						style = SpanStyle(
								color = textColor,
								fontSize = 18.sp
						), start = yearlyFull.length, end = yearlyFull.length + yearlyDeal.length
				)
				append(year)
				
			}
		}
	}
	
	
	// The grey ripple applies only inside this button's subtree.
	CompositionLocalProvider(
			LocalRippleTheme provides GreyRippleTheme
	) {
		Button(
				onClick = { onPurchaseBtn(BillingPeriod.YEAR) },
				modifier = modifier
					.padding(
							start = dimensionResource(id = R.dimen.pro_content_padding),
							end = dimensionResource(id = R.dimen.pro_content_padding)
					)
					.height(if (landscapeOrientation) dimensionResource(id = R.dimen.pro_upsell_btn_height_small)
					else dimensionResource(id = R.dimen.pro_upsell_btn_height_large)),
				shape = RoundedCornerShape(dimensionResource(id = R.dimen.pro_upsell_corner_radius)),
				colors = ButtonDefaults.buttonColors(
						backgroundColor = ASBTheme.colors.brand,
				)
		) {
			// The 18.sp spans override fontSize for the price ranges, so fontSize only affects the
			// unstyled year suffix.
			Text(
					text = annotationYearlyText,
					color = textColor,
					fontSize = fontSize,
					fontWeight = FontWeight.Bold,
			)
		}
	}
	
}
