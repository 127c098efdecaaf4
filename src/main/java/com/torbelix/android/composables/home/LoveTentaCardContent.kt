/*
 * Builds one home-screen card as a vertical stack: a cropped header image, a title, a text block
 * hosted in an Android view, and a right-aligned row of action buttons. The caller supplies the
 * card data, the text and its color, the shared shouldHide state, the dirty value and both action
 * callbacks. The state, the dirty value and the callbacks are passed unchanged to the button
 * composables. Each button gets its own ripple theme: green for the negative action and black for
 * the positive one.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.homeScreenCardType

/**
 * A card content composable representing the Love Tenta card.
 */
@Composable
internal fun LoveTentaCardContent(	staticCardData: LoveTentaCardData,
									context: Context,
									contentText: String,
									contentColor: Long,
									singlePage: Boolean,
									shouldHide: MutableState<Boolean>,
									onNegativeAction: () -> Unit,
									dirty: Int,
									onPositiveAction: () -> Unit) {
	// Only the column uses this modifier; each child below builds its own padding chain from the
	// card dimension resources.
	val modifier = Modifier
			.background(ASBTheme.colors.surface)
			.fillMaxWidth()
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top) {
		Image(
			painter = painterResource(id = R.drawable.card_header_rateus),
			contentDescription = null,
			modifier = Modifier.fillMaxWidth(),
			contentScale = ContentScale.Crop)
		// A null title is shown as an empty string, so the title slot and its padding stay in the
		// layout even when the card has no title.
		Text(
				text = staticCardData.getTitle(context) ?: "",
				modifier = Modifier
						.padding(
								start = dimensionResource(id = R.dimen.card_padding_horizontal),
								top = dimensionResource(id = R.dimen.card_padding_vertical),
								end = dimensionResource(id = R.dimen.card_padding_horizontal))
						.fillMaxWidth(),
				color = ASBTheme.colors.onSurface,
				style = homeScreenCardType.body1)
		// The factory object is remembered and keyed on contentText and contentColor. The same
		// instance is reused across recompositions until one of those two values changes.
		AndroidView(
				factory = remember(contentText, contentColor) { LoveTextViewFactory(contentText, contentColor) },
				modifier = Modifier
						.padding(
								start = dimensionResource(id = R.dimen.card_padding_horizontal),
								top = dimensionResource(id = R.dimen.card_padding_vertical),
								end = dimensionResource(id = R.dimen.card_padding_horizontal))
						.fillMaxWidth())
		// Top, end and bottom padding all use the horizontal card dimension, and there is no start
		// padding. Arrangement.End keeps the buttons at the right edge, with the negative button
		// placed before the positive one.
		Row(
			modifier = Modifier
					.fillMaxWidth()
					.padding(
							top = dimensionResource(id = R.dimen.card_padding_horizontal),
							end = dimensionResource(id = R.dimen.card_padding_horizontal),
							bottom = dimensionResource(id = R.dimen.card_padding_horizontal)),
			horizontalArrangement = Arrangement.End,
			verticalAlignment = Alignment.CenterVertically) {
			// The negative action is offered only for an unread card shown on a single page
			if (singlePage && !staticCardData.isRead) {
				// The provider limits GreenRippleTheme to the negative action, so the positive
				// button below is not affected by it.
				CompositionLocalProvider(
					LocalRippleTheme provides GreenRippleTheme,
					content =  {
						UnreadCardContent(shouldHide, onNegativeAction, dirty)
					})
			}
			// The positive button is always shown, whatever singlePage or isRead are, and it uses
			// the black ripple.
			CompositionLocalProvider(
				LocalRippleTheme provides BlackRippleTheme,
				content = {
					PositiveButtonLayer(shouldHide,onPositiveAction, dirty, staticCardData, context)
				})
		}
	}
}
