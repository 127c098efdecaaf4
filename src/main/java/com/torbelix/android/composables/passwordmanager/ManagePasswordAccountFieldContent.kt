/*
 * Builds the content of a password-manager account field inside a ConstraintLayout: the icon
 * trailing the text field and, for password fields only, the visibility toggle beside it. The
 * class of the same name is a composable function object that receives the inner text field, a
 * Composer and a flags integer. It sets up the measurer, scope and measure policy, then hands the
 * layout content to ManagePasswordConstraintContent. The composable function places the icons
 * inside a scope it receives. Both parts share passwordVisibility: the class reads it to pick the
 * icon, and VisibilityToggleAction flips it, which triggers recomposition.
 */
package com.torbelix.android.composables.passwordmanager

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Composable function placing the copy icon and, for password fields, the visibility toggle icon
 * of an account field in the password manager.
 *
 * @param scope The constraint layout scope providing access to layout references.
 * @param copy The reference to the "Copy" button.
 * @param textField The reference to the text field.
 * @param copyField The callback function responsible for handling the copy action.
 * @param input The current input text.
 * @param isPasswordField Indicates whether the field is a password field.
 * @param toggleVisibility The reference to the visibility control icon.
 * @param passwordVisibility The state indicating whether the password is currently visible.
 * @param visibilityIcon The icon used to represent the visibility toggle.
 */
@Composable
internal fun ManagePasswordAccountFieldContent(
    scope: ConstraintLayoutScope,
    copy: ConstrainedLayoutReference,
    textField: ConstrainedLayoutReference,
    copyField: (String) -> Unit,
    input: TextFieldValue,
    isPasswordField: Boolean,
    toggleVisibility: ConstrainedLayoutReference,
    passwordVisibility: MutableState<Boolean>,
    visibilityIcon: ImageVector
) {

    // apply makes the scope the receiver, so constrainAs can be called on the modifiers; the
    // references passed in must belong to this same scope.
    scope.apply {


        // The remember keys make sure a new ParentEndConstraint is built only when textField
        // changes, and a new CopyTextAction only when copyField or input changes. Keying on input
        // matters because CopyTextAction captures input.text when it is created, so without that
        // key a click would copy stale text.
        Icon(
            painter = painterResource(id = R.drawable.ic_copy),
            contentDescription = stringResource(R.string.acc_pass_manager_copy),
            modifier = Modifier
                .constrainAs(copy, remember(textField) { ParentEndConstraint(textField) })
                .clickable(
                    onClickLabel = null,
                    enabled = true,
                    role = Role.Button,
                    onClick = remember(copyField, input) { CopyTextAction(copyField, input) }
                ),
            tint = ASBTheme.colors.onBackground
        )

        // For non-password fields the toggleVisibility reference stays unplaced;
        // FieldEndConstraint then links the text field's end to the copy icon instead.
        if (isPasswordField) {
            // Reading passwordVisibility.value here subscribes this composition to the state, so
            // the label switches between hide (password shown) and show (password hidden) on each
            // toggle.
            val toggleVisibilityState = stringResource(
                if (passwordVisibility.value) R.string.acc_pass_manager_hide
                else R.string.acc_pass_manager_show
            )

            // The end padding leaves a gap before the copy icon, which ToggleButtonConstraint
            // links this icon's end to. The action is keyed on the state object rather than its
            // value, so one instance serves every toggle.
            Icon(
                imageVector = visibilityIcon,
                contentDescription = toggleVisibilityState,
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = dimensionResource(R.dimen.pass_manager_padding_small),
                        bottom = 0.dp,
                    )
                    .constrainAs(toggleVisibility, remember(copy, textField) { ToggleButtonConstraint(copy, textField) })
                    .clickable(
                        onClickLabel = null,
                        enabled = true,
                        role = Role.Button,
                        onClick = remember(passwordVisibility) { VisibilityToggleAction(passwordVisibility) }
                    ),
                tint = ASBTheme.colors.onBackground
            )
        }
    }
}

/**
 * The dirty property is separate from the local dirty declared inside invoke; the property is
 * forwarded as dirty1, while the local flags are forwarded as dirty.
 */
internal class ManagePasswordAccountFieldContent(
    private val passwordVisibility: MutableState<Boolean>,
    private val isPasswordField: Boolean,
    private val error: Boolean,
    private val copyField: (String) -> Unit,
    private val input: TextFieldValue,
    private val dirty: Int,
    private val context: Context,
    private val isFocused: MutableState<Boolean>
) : Function3<@Composable () -> Unit, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit,
        composer: Composer,
        i: Int
    ) {
        var dirty = i
        // If i has none of the bits in 0xe set, the change state of innerTextField is asked from
        // the composer: 0x4 is added if it changed, 0x2 if not.
        if (i and 0xe == 0) {
            dirty = i or if (composer.changed(innerTextField)) 0x4 else 0x2
        }
        // Example: i = 0x10 with innerTextField unchanged gives dirty = 0x12, and 0x12 and 0x5b
        // equals 0x12, so the whole group is skipped when the composer is skipping. With i = 0,
        // dirty becomes 0x2, the test fails and the content is rebuilt.
        if (dirty and 0x5b == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are emitted only while a trace is being recorded; this start is paired
            // with the end call below.
            if (isTraceInProgress()) {
                traceEventStart(1332985406, dirty, -1, "com.torbelix.android.composables.passwordmanager.ManagePasswordAccountField.<anonymous>.<anonymous> (ManagePasswordScreen.kt:299)")
            }
            // The icon shows the action a tap would take: when the password is visible it offers
            // VisibilityOff.
            val visibilityIcon = if (passwordVisibility.value) {
                Icons.Filled.VisibilityOff
            } else {
                Icons.Filled.Visibility
            }
            // The measurer, scope and remeasure flag are remembered so they survive
            // recompositions; the measure policy returned below depends on all three being the
            // same instances.
            val measurer = remember { Measurer() }
            val scope = remember { ConstraintLayoutScope() }
            val remeasureRequesterState = remember { mutableStateOf(false) }
            // 257 is the constraint layout optimization level
            val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
                257,
                scope,
                remeasureRequesterState,
                measurer
            )
            // The layout fills the available width. Its content invokes
            // ManagePasswordConstraintContent with the onHelpersChanged callback returned by the
            // measure policy, passing both the local flags and the stored property.
            MultiMeasureLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(properties = ManagePasswordConstraintSemantics(measurer)),
                content = {
                    ManagePasswordConstraintContent(
                        scope = scope,
                        changed = 6,
                        onHelpersChanged = onHelpersChanged,
                        isPasswordField = isPasswordField,
                        error = error,
                        innerTextField = innerTextField,
                        dirty = dirty,
                        copyField = copyField,
                        input = input,
                        dirty1 = this.dirty,
                        passwordVisibility = passwordVisibility,
                        visibilityIcon = visibilityIcon,
                        context = context,
                        isFocused = isFocused
                    ).invoke(composer, 0)
                },
                measurePolicy = measurePolicy
            )
            // Closes the trace section opened above, under the same condition, so start and end
            // stay balanced.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
