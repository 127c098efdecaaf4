/*
 * Lays out one password-manager account field inside a ConstraintLayout scope: a header label, the
 * caller's text field in a padded box, the action buttons under a green ripple, and a divider. It
 * runs as the layout's composable content, so the caller supplies the scope, the composer and the
 * change flags. Each run resets the scope, creates fresh references and wires each child to them
 * through separate constraint block classes. The helpers hash read before the reset is compared at
 * the end, and the caller's callback fires when it differs.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.passwordmanager

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.passwordManagerType

internal class ManagePasswordConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val isPasswordField: Boolean,
    private val error: Boolean,
    private val innerTextField: @Composable () -> Unit,
    private val dirty: Int,
    private val copyField: (String) -> Unit,
    private val input: TextFieldValue,
    private val dirty1: Int,
    private val passwordVisibility: MutableState<Boolean>,
    private val visibilityIcon: ImageVector,
    private val context: Context,
    private val isFocused: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {

    @Composable
    override fun invoke(composer: Composer, i: Int) {
        // When the masked change flags equal 0x2 and the composer allows skipping, the whole group
        // is skipped and the earlier output stays; otherwise everything below recomposes.
        if (i and 0xb == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The hash is captured before the reset so the end of the run can tell whether the
            // helper set changed during this composition.
            val helpersHash = scope.helpersHashCode
            // Resetting clears the scope's references so createRefs below starts from a fresh set
            // on every composition.
            scope.reset()
            val (textField, textHeader, textDivider, passwordViewBtn, passwordCopyBtn) = scope.createRefs()
            GlobalHeader(
                modifier = with(scope) {
                    Modifier.constrainAs(textHeader, ManagePasswordAccountFieldHeaderConstraints())
                },
                textRes = if (isPasswordField) {
                    R.string.pass_manager_pass
                } else {
                    R.string.pass_manager_username
                },
                style = passwordManagerType.subtitle2,
                color = ASBTheme.colors.onBackgroundSecondary,
                startPadding = dimensionResource(id = R.dimen.pass_manager_no_padding),
                endPadding = dimensionResource(id = R.dimen.pass_manager_no_padding)
            )
            Box(
                modifier = with(scope) {
                    Modifier
                        .padding(
                            top = dimensionResource(
                                id = R.dimen.manage_pass_text_header_top_padding
                            )
                        )
                        .constrainAs(
                            ref = textField,
                            constrainBlock = remember(textHeader, isPasswordField, passwordCopyBtn, passwordViewBtn) {
                                ManagePasswordHeaderConstraints(
                                    textHeader = textHeader,
                                    isPasswordField = isPasswordField,
                                    copyBtn = passwordCopyBtn,
                                    passBtn = passwordViewBtn,
                                )
                            }
                        )
                },
            ) {
                innerTextField.invoke()
            }
            // The green ripple is provided only for the action buttons; the header, field and
            // divider keep the surrounding ripple theme.
            CompositionLocalProvider(
                LocalRippleTheme provides GreenRippleTheme,
            ) {
                // Called directly with this composer and zero flags, it places the view and copy
                // buttons against the same references as the text field.
                ManagePasswordContentActions(
                    scope = scope,
                    passwordViewBtn = passwordViewBtn,
                    textField = textField,
                    copyField = copyField,
                    input = input,
                    dirty1 = dirty1,
                    isPasswordField = isPasswordField,
                    passwordCopyBtn = passwordCopyBtn,
                    passwordVisibility = passwordVisibility,
                    visibilityIcon = visibilityIcon
                ).invoke(composer, 0)
            }
            Divider(
                modifier = with(scope) {
                    Modifier.constrainAs(
                        textDivider, ManagePasswordDividerConstraints(
                            textField = textField,
                            context = context
                        )
                    )
                },
                color = when {
                    // Error outranks focus: a focused field with an error still gets the critical
                    // colour, and only an error-free focused field gets accent.
                    error -> ASBTheme.colors.critical
                    isFocused.value -> ASBTheme.colors.accent
                    else -> ASBTheme.colors.onBackgroundSecondary
                }
            )
            // A different hash means the helper set changed during this run, so the caller is
            // notified through its callback.
            if (scope.helpersHashCode != helpersHash) {
                onHelpersChanged()
            }
        }
    }
}
