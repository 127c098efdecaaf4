/*
 * Builds the bottom section of a promo card inside a ConstraintLayoutScope supplied by the caller:
 * an optional info icon and a right-aligned row holding an optional text button and a primary
 * action button. Each invoke resets the scope, creates two references and emits both children,
 * constrained through InfoConstraints and RowConstraints. The scope's helper hash is read before
 * and after emission, and onHelpersChanged runs only when the two values differ. A green ripple
 * theme covers the icon and the text button, while the primary button switches to a black ripple.
 */
@file:Suppress("DEPRECATION_ERROR", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // RippleTheme is an error-level deprecation in the served Compose material 1.7; helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.home

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * Every invoke mutates the borrowed scope, and the remaining properties only feed callbacks,
 * visibility checks and labels.
 */
internal class PromoCardLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val promoCard: PromoCard,
    private val onLearnMoreClick: () -> Unit,
    private val singlePage: Boolean,
    private val shouldHide: MutableState<Boolean>,
    private val onNegativeAction: () -> Unit,
    private val onPositiveAction: () -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // Captured before reset, so the value read after emission shows whether this composition
        // changed the helper set.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous composition left in the scope, so the references created next
        // start from an empty scope.
        scope.reset()
        // Destructuring yields two references: info for the icon and row for the button row.
        val (info, row) = scope.createRefs()
        // Green ripples apply to the icon and the text button, and the primary button overrides
        // this further down.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // A null URL and an empty URL both skip the icon, so no composable is bound to info in
            // either case.
            if (promoCard.infoUrl.isNullOrEmpty().not()) {
                Image(
                    modifier = with(scope) {
                        // The unbounded ripple lets the press effect extend past the icon's
                        // bounds. The interaction source and the constraints object are remembered
                        // across recompositions, and the constraints object is rebuilt only when
                        // row changes.
                        Modifier
                            .padding(start = dimensionResource(id = R.dimen.card_component_separator_huge))
                            .size(dimensionResource(id = R.dimen.icon_size_med))
                            .clickable(
                                indication = rememberRipple(bounded = false),
                                interactionSource = remember { MutableInteractionSource() },
                                enabled = true,
                                onClick = onLearnMoreClick
                            )
                            .constrainAs(info, remember(row) { InfoConstraints(row) })
                    },
                    painter = painterResource(id = R.drawable.ic_info_outline),
                    contentDescription = null
                )
            }
            // Arrangement.End packs the children to the right, so the text button, when shown,
            // sits just left of the primary button.
            Row(
                modifier = with(scope) {
                    Modifier
                        .constrainAs(row, RowConstraints)
                        .fillMaxWidth()
                        .padding(
                            top = dimensionResource(id = R.dimen.card_padding_horizontal),
                            end = dimensionResource(id = R.dimen.card_padding_horizontal),
                            bottom = dimensionResource(id = R.dimen.card_padding_horizontal)
                        )
                },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For example, singlePage true with isRead false shows the text button, while a
                // read card or a multi-page host shows only the primary button.
                if (singlePage && promoCard.isRead.not()) {
                    TextButton(
                        modifier = Modifier.padding(
                            end = dimensionResource(id = R.dimen.card_padding_horizontal)
                        ),
                        onClick = remember(shouldHide, onNegativeAction) {
                            // Keyed on shouldHide and onNegativeAction, so the click handler is
                            // rebuilt only when either of them changes.
                            ShouldHideOnClick(onNegativeAction, shouldHide)
                        },
                        shape = RoundedCornerShape(
                            dimensionResource(id = R.dimen.reset_dialog_button_corner_shape)
                        ),
                        content = { NotReadLabel(promoCard) }
                    )
                }
                // Replaces the green ripple, so presses on the brand-coloured button use the black
                // ripple theme.
                CompositionLocalProvider(LocalRippleTheme provides BlackRippleTheme) {
                    Button(
                        shape = RoundedCornerShape(
                            dimensionResource(id = R.dimen.reset_dialog_button_corner_shape)
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ASBTheme.colors.brand,
                            contentColor = ASBTheme.colors.onBrand
                        ),
                        onClick = onPositiveAction,
                        content = {
                            PromoCardButtonLabel(promoCard, context)
                        }
                    )
                }
            }
        }
        // The callback fires only when the helper hash differs from the one captured before reset,
        // not on every recomposition.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
