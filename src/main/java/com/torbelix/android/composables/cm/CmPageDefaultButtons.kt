/*
 * Lays out a positive rounded button, a placeholder area whose visibility follows the mutable
 * flag, and an animated row holding the negative button, all inside a ConstraintLayout scope
 * supplied by the caller. The class is itself a composable function object, so the caller invokes
 * it as content. Each invocation samples the scope's helper hash, resets the scope and creates
 * fresh references before placing the children. After placement it calls onHelpersChanged only
 * when that hash has changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

class CmPageDefaultButtons(
    private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit,
    private val btnPositiveText: String?,
    private val onPositiveBnt: () -> Unit,
    private val mutable: Boolean?,
    private val btnNegativeText: String?,
    private val onNegativeBnt: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Sampled before reset(), which clears the scope's constraint state; reading it afterwards
        // would lose the value to compare against at the end.
        val helpers = scope.helpersHashCode
        // Resetting before createRefs means the three references are rebuilt on every
        // recomposition instead of adding to the ones from earlier passes.
        scope.reset()
        val (btnNegativeRef, btnPositiveRef, mutableRef) = scope.createRefs()

        with(scope) {
            // The positive button is placed relative to the negative button's reference through
            // NegativeButtonConstraints, and its top padding is applied outside the constrained
            // box.
            RoundedButton(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.cm_page_button_vpad))
                    .constrainAs(btnPositiveRef) { NegativeButtonConstraints(btnNegativeRef)(this) },
                text = btnPositiveText ?: "",
                textPadding = dimensionResource(id = R.dimen.actionbutton_padding),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.cm_page_radius)),
                onClick = onPositiveBnt
            )
            // A null mutable flag counts as hidden.
            AnimatedVisibility(
                visible = mutable ?: false, modifier = Modifier.constrainAs(mutableRef) { PositiveButtonBelowConstraints(btnPositiveRef)(this) },
                content = {})
            // The negative row is shown only when a negative label exists; a null label hides the
            // whole row, not just the text.
            AnimatedVisibility(
                visible = btnNegativeText != null, modifier = Modifier.constrainAs(btnNegativeRef) { FillParentBottomConstraints(this) },
                content = {
                    Row(
                        modifier = Modifier.padding(all = dimensionResource(id = R.dimen.padding_medium)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weighted spacer takes the free width, which pushes the negative
                        // button to the end of the row.
                        Spacer(modifier = Modifier.weight(1F).fillMaxHeight())
                        RoundedButton(
                            modifier = Modifier.wrapContentHeight(),
                            text = btnNegativeText ?: "",
                            textPadding = dimensionResource(id = R.dimen.actionbutton_padding_small),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.cm_page_radius)),
                            onClick = onNegativeBnt)
                    }
                }
            )
        }

        // If this pass left the helpers unchanged, the hashes match and the callback is skipped.
        if (scope.helpersHashCode != helpers) { onHelpersChanged() }
    }
}
