/*
 * Builds the ad-block settings screen: a collapsing app bar holding the profile options, wrapped
 * in a modal bottom sheet that asks whether to switch to the strict profile. The current profile
 * arrives from the view model's state flow as an ordinal, and both an on/off flag and the profile
 * enum are derived from it on each recomposition. One coroutine scope and one sheet state are
 * created at the top and shared by the sheet's two actions, the content below and the back
 * handler, so all of them act on the same sheet. BlockOption draws one selectable profile with its
 * description and a feature checklist that grows with the profile's strictness.
 */
package com.torbelix.android.composables.adblock

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.bottomSheet.ConfirmBottomSheetDialog
import com.torbelix.android.fragments.main.AdBlockViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.adBlockType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch

@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun AdBlockScreen(
	view: View,
	model: AdBlockViewModel = viewModel(),
	onLearnMore: () -> Unit,
	onWhitelistWidget: () -> Unit,
) {
	val focusSource = remember { MutableInteractionSource() }
	val adBlockProfileFlow = model.adBlockProfileStateFlow.collectAsStateLifecycleAware()
	// Any profile whose ordinal is greater than OFF's counts as on, and the `!!` throws if the
	// collected state is null.
	val isAdblockOn = adBlockProfileFlow.value!! > AdBlockProfile.OFF.ordinal
	val adBlockProfile = AdBlockProfile.forOrdinal(adBlockProfileFlow.value)

	val scope = rememberCoroutineScope()
	// The sheet starts hidden. Skipping the half-expanded stop and rejecting any change to
	// HalfExpanded keep it either hidden or fully open.
	val sheetState = rememberModalBottomSheetState(
		ModalBottomSheetValue.Hidden,
		skipHalfExpanded = true,
		confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
	)

	// Only the top corners are rounded, so the sheet's bottom edge stays square.
	val modalCornerRadius = dimensionResource(R.dimen.bottomsheet_modal_corner_radius)
	val modalShape = RoundedCornerShape(modalCornerRadius, modalCornerRadius, 0.dp, 0.dp)

	// The positive answer applies the strict profile and the negative answer applies the balanced
	// one. Both actions get the same scope, model and sheet state as the rest of the screen.
	ModalBottomSheetLayout(
		sheetContent = { ConfirmBottomSheetDialog(
			titleRes = R.string.adblock_setstrict,
			descriptionRes = R.string.adblock_setstrict_descr,
			onPositiveAction = StrictProfileAction(scope, model, sheetState),
			onNegativeAction = BalancedProfileAction(scope, model, sheetState)
		)},
		sheetState = sheetState,
		sheetShape = modalShape,
		sheetBackgroundColor = ASBTheme.colors.surface,
	) {
		CollapsingAppBarScreen(
			view = view,
			appBarText = stringResource(R.string.adblock_title),
			appBarWithIcon = true,
			backgroundColor = ASBTheme.colors.surface,
			headerColor = ASBTheme.colors.onSurface,
		) {
			// The content gets the shared scope and sheet state, not copies, so it works on the
			// same sheet as the actions above.
			AdBlockScreenContent(
				viewModel = model,
				isAdblockOn = isAdblockOn,
				interactionSource = focusSource,
				onLearnMore = onLearnMore,
				onWhitelistWidget = onWhitelistWidget,
				adBlockProfileSelected = adBlockProfile,
				coroutineScope = scope,
				modalSheetState = sheetState,
			)
		}
	}

	// Back is intercepted only while the sheet is visible; otherwise it falls through to the
	// normal back handling. Hiding runs inside a coroutine on the remembered scope.
	BackHandler(sheetState.isVisible) {
		scope.launch { hideModalSheet(sheetState) }
	}

}

/**
 * Draws one checklist row, dimmed to 30% opacity when disabled. The check icon has no content
 * description, so accessibility services read only the text.
 */
@Composable
fun BlockItem(listElement: String, enabled: Boolean) =
	Row(
		modifier = Modifier
			.alpha(if (enabled) 1f else 0.3f)
			.fillMaxWidth()
			.padding(
				start = dimensionResource(R.dimen.adblock_radio_body_margin),
				bottom = dimensionResource(R.dimen.adblock_content_padding_small)
			),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically
	) {
		Image(
			painter = painterResource(R.drawable.ic_check_list),
			contentDescription = null,
			modifier = Modifier.padding(end = dimensionResource(R.dimen.adblock_content_padding)),
			colorFilter = ColorFilter.tint(color = ASBTheme.colors.accent)
		)
		Text(
			text = listElement,
			modifier = Modifier.wrapContentWidth(),
			color = ASBTheme.colors.onBackground,
			style = adBlockType.body2,
		)
	}

/**
 * The whole row is clickable with no ripple, and the radio button calls the same callback, so a
 * tap anywhere on the row selects the profile. The radio button carries the title as its content
 * description while the visible title's semantics are cleared, so the title is announced once.
 */
@Composable
fun BlockOption(
	modifier: Modifier = Modifier,
	adBlockProfile: AdBlockProfile,
	selected: Boolean,
	enabled: Boolean,
	onBlockingOption: () -> Unit
) {
	val context = LocalContext.current
	// The colour is converted to an ARGB int because the description is drawn by a platform
	// TextView, not by Compose Text.
	val descriptionOptionColor = ASBTheme.colors.onBackground.toArgb()

	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(
				start = dimensionResource(R.dimen.adblock_content_padding),
				end = dimensionResource(R.dimen.adblock_content_side),
			),
		verticalArrangement = Arrangement.Top
	) {
		val focusSource = remember { MutableInteractionSource() }
		Row(
			modifier = Modifier
				.alpha(if (enabled) 1f else 0.3f)
				.fillMaxWidth()
				.clickable(
					interactionSource = focusSource,
					indication = null,
					enabled = enabled,
					onClick = onBlockingOption,
				),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			RadioButton(
				selected = selected,
				onClick = onBlockingOption,
				modifier = Modifier.semantics {
					contentDescription = context.getString(adBlockProfile.title)
				},
				enabled = enabled,
				colors = RadioButtonDefaults.colors(selectedColor = ASBTheme.colors.accent)
			)
			Text(
				text = stringResource(adBlockProfile.title),
				modifier = Modifier.clearAndSetSemantics {},
				color = ASBTheme.colors.onBackground,
				style = adBlockType.body1,
			)
		}


		// A TextView is used so the CharSequence from getText, which may carry styled spans, is
		// rendered as is. The factory lambda is remembered per profile and colour.
		AndroidView(
			modifier = Modifier
				.alpha(if (enabled) 1f else 0.3f)
				.fillMaxWidth()
				.padding(
					start = dimensionResource(R.dimen.adblock_radio_body_margin),
					end = dimensionResource(R.dimen.adblock_content_side),
					bottom = dimensionResource(R.dimen.adblock_content_padding_small)
				),
			factory = remember(adBlockProfile, descriptionOptionColor) {
				{ context: Context -> TextView(context).apply {
					text = context.resources.getText(adBlockProfile.description)
					textAlignment = View.TEXT_ALIGNMENT_TEXT_START
					textSize = 14f
					setTextColor(descriptionOptionColor)
				}
			}
		})
		BlockItem(
			listElement = stringResource(R.string.adlock_descr1),
			enabled = enabled
		)
		BlockItem(
			listElement = stringResource(R.string.adlock_descr2),
			enabled = enabled
		)
		// The third item is hidden only for ESSENTIAL, and the fourth is shown only for STRICT. So
		// ESSENTIAL lists two items, STRICT lists four, and any other profile lists three.
		AnimatedVisibility(
			visible = adBlockProfile != AdBlockProfile.ESSENTIAL
		) {
			BlockItem(
				listElement = stringResource(R.string.adlock_descr3),
				enabled = enabled
			)
		}
		AnimatedVisibility(
			visible = adBlockProfile == AdBlockProfile.STRICT
		) {
			BlockItem(
				listElement = stringResource(R.string.adblock_descr4),
				enabled = enabled
			)
		}
	}
}
