/*
 * Lays out a landscape button row inside a ConstraintLayout: a negative text button and a positive
 * rounded button sit together in a packed horizontal chain, and an optional checkbox row is placed
 * through the negative button's reference. Each child is positioned by a constraint object built
 * from the references created in the same pass, and each object is remembered against those
 * references. Calling invoke reads the scope's helper hash, resets the scope, rebuilds the
 * references and the chain, renders the children, and then calls onHelpersChanged if the hash
 * differs. It has to run as content of the ConstraintLayout that owns the scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Red
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.asbTentaFontFamily
import com.torbelix.android.ui.theme.cmPageType

/**
 * Holds only the scope, the texts, the mutable flag and the two click callbacks. A null negative
 * text or a null flag hides the matching piece, and a null positive text shows an empty button.
 */
@Suppress("UnusedReceiverParameter")
internal class CmPageDefaultLandscapeButtonsLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val btnNegativeText: String?,
    private val mutable: Boolean?,
    private val btnPositiveText: String?,
    private val onPositiveBnt: () -> Unit,
    private val onNegativeBnt: () -> Unit
) {

    /**
     * The order of steps matters: the helper hash is read before reset and compared only after
     * every reference and the chain have been rebuilt. On the negative button, clickable comes
     * after padding, so only the text area inside the padding reacts to taps.
     */
    @Composable
    operator fun invoke() {
        // This value is whatever the previous pass left in the scope, so it is the baseline for
        // the check at the end.
        val currHelpersHashCode = scope.helpersHashCode
        // Resetting clears the earlier helpers and restarts the child counter, so createRefs
        // returns the same references on every recomposition.
        scope.reset()

        // create references
        val (btnNegativeRef, btnPositiveRef, chkMutableRef) = scope.createRefs()

        // create chain
        scope.createHorizontalChain(
            btnNegativeRef,
            btnPositiveRef,
            chainStyle = ChainStyle.Packed
        )

        // render negative button
        AnimatedVisibility(
            visible = btnNegativeText != null,
            modifier = with(scope) { Modifier.constrainAs(
                btnNegativeRef,
                remember(btnPositiveRef) { PositiveButtonCenteredConstraints(btnPositiveRef) }
            ) },
            content = {
                Text(
                    text = btnNegativeText ?: "",
                    modifier = Modifier
                        .border(
                            width = 2.dp,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.cm_page_radius)),
                            color = Red
                        )
                        .padding(
                            dimensionResource(R.dimen.actionbutton_padding)
                        )
                        .clickable { onNegativeBnt() },
                    style = cmPageType.button
                )
            }
        )

        // Render the mutable checkbox
        val isMutable = mutable ?: false
        // The checkbox row is not part of the chain; it is placed only by the block built on
        // btnNegativeRef. A null mutable counts as false, so the row stays hidden.
        AnimatedVisibility(
            visible = isMutable,
            modifier = with(scope) { Modifier.constrainAs(
                chkMutableRef,
                remember(btnNegativeRef) { CmPageDefaultNegativeBtnConstraints(btnNegativeRef) }
            ) },
            content = {
                Row(
                    modifier = Modifier
                        .border(
                            width = 2.dp,
                            shape = RoundedCornerShape(8.dp),
                            color = ASBTheme.colors.onBackground
                        )
                        .padding(
                            vertical  = 4.dp,
                            horizontal = 10.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The flag lives inside the AnimatedVisibility content. Hiding the row drops
                    // it, showing the row again starts it from false, and nothing outside this row
                    // reads it.
                    var checked by remember { mutableStateOf(false) }
                    // A click flips the local flag, which recomposes the box with the new state;
                    // no caller callback is invoked.
                    TriStateCheckbox(
                        state = when (checked) {
                            // Only On and Off are produced, so the indeterminate state is never
                            // shown.
                            true -> ToggleableState.On
                            else -> ToggleableState.Off
                        },
                        // Each click toggles the state.
                        onClick = { checked = !checked },
                        modifier = Modifier.padding(4.dp),
                    )
                    // The label uses the same onBackground theme colour as the row border.
                    Text(
                        text = "checkbox",
                        modifier = Modifier.padding(4.dp),
                        style = TextStyle(
                            fontFamily = asbTentaFontFamily,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            fontStyle = FontStyle.Normal,
                            color = ASBTheme.colors.onBackground
                        )
                    )
                }
            }
        )

        // render positive button
        RoundedButton(
            text = btnPositiveText ?: "",
            modifier = with(scope) { Modifier.constrainAs(
                btnPositiveRef,
                remember(btnNegativeText, btnNegativeRef) {
                    // Keyed on the negative text as well as its reference, so this block is
                    // rebuilt whenever that text changes, including between null and a value.
                    CmPageDefaultNegativeTextConstraints(btnNegativeText, btnNegativeRef)
                }
            ) },
            shape = RoundedCornerShape(dimensionResource(R.dimen.cm_page_radius)),
            textPadding = dimensionResource(R.dimen.actionbutton_padding),
            onClick = onPositiveBnt
        )

        // finally handle the change of the status of the helpers
        if (scope.helpersHashCode != currHelpersHashCode) {
            // This fires only when the helpers built in this pass hash differently from the
            // previous pass. Because the same packed chain is built each time, most recompositions
            // skip the call.
            onHelpersChanged()
        }
    }
}
