/*
 * Shows the allow-list screen: entries streamed from WhitelistVM fill a lazy list inside a
 * collapsing app bar layout, and each row is wired to the view model's delete handler. The list
 * fades in once after a 300 ms delay. An empty-state message shows only while there are no
 * entries, and a spacer pads the end of the list.
 */
package com.torbelix.android.composables.adblock.whitelist

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.torbelix.android.adblock.WhitelistVM
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.repo.main.models.WhitelistEntry
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import androidx.lifecycle.viewmodel.compose.viewModel

@ExperimentalFoundationApi
@Composable
fun WhitelistScreen(view: View,
                    viewModel: WhitelistVM = viewModel()) {
	// Starts as an empty list, so the first frame shows the empty message until the view model's
	// flow delivers entries; later emissions recompose the list.
	val whitelistEntries by viewModel.whitelistEntries.collectAsStateLifecycleAware(initial = listOf())

	CollapsingAppBarScreen(
		modifier = Modifier.background(ASBTheme.colors.background),
		view = view, appBarText = stringResource(id = R.string.adblock_allow_list),
		appBarWithIcon = true) {
		AnimatedVisibility(
			visibleState = remember { MutableTransitionState(initialState = false).also { it.targetState = true } },
			enter = fadeIn(tween(delayMillis = 300))) {
			// Providing null turns off the overscroll effect for the list below.
			CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
				LazyColumn(
					modifier = Modifier
						.background(ASBTheme.colors.background)
						.padding(dimensionResource(id = R.dimen.whitelist_vpadding))
				) {
					// Each row gets the view model's delete reference, so a removal goes through
					// the view model and comes back as a new emission.
					items(items = whitelistEntries) { item ->
						WhitelistItem(whitelistEntry = item as WhitelistEntry, onDelete = viewModel::onDelete)
					}
					item {
						// This stays a permanent list item whose visibility follows emptiness, so
						// the message fades in or out instead of the item being added or removed.
						AnimatedVisibility(
							visible = whitelistEntries.isEmpty(),
							modifier = Modifier
								.fillMaxWidth()
								.wrapContentHeight()
								.padding(top = dimensionResource(id = R.dimen.empty_offset))
								.padding(horizontal = dimensionResource(id = R.dimen.empty_hpad), vertical = dimensionResource(id = R.dimen.empty_vpad))) {
							ProvideTextStyle(value = ASBTheme.typography.body1) {
								Text(text = stringResource(id = R.string.empty_whitelist),
								     color = ASBTheme.colors.textPrimary,
								     textAlign = TextAlign.Center
								)
							}
						}
					}
					item {
						// Adds trailing space after the last row, sized from the
						// blocklists_foffset dimension.
						Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.blocklists_foffset)))
					}
				}
			}
		}
	}
}
