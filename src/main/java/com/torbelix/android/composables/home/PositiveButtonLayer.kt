/*
 * Draws the card's positive button with a rounded shape and the brand background and text colors.
 * Its click handler is a HideCardAndRun built from onPositiveAction and shouldHide. The button
 * label is produced by PositiveButtonLabel from the card data and context.
 */
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
internal fun PositiveButtonLayer(shouldHide: MutableState<Boolean>,
								 onPositiveAction: () -> Unit,
								 dirty: Int,
								 staticCardData: LoveTentaCardData,
								 context: Context) {
	// The corner radius reuses the reset dialog's button dimension, so both buttons share the same
	// rounding.
	val shape = RoundedCornerShape(dimensionResource(id = R.dimen.reset_dialog_button_corner_shape))
	val colors = ButtonDefaults.buttonColors(
			backgroundColor = ASBTheme.colors.brand,
			contentColor = ASBTheme.colors.onBrand)
	// The click handler is remembered and keyed on shouldHide and onPositiveAction, so it is
	// rebuilt only when either of them changes.
	Button(
			onClick = remember(shouldHide, onPositiveAction) { HideCardAndRun(onPositiveAction, shouldHide) },
			shape = shape,
			colors = colors,
			content = { PositiveButtonLabel(staticCardData, context) })
}
