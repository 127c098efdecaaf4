package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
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

    // apply puts ConstraintLayoutScope in receiver position so constrainAs can be called on
    // Modifier.
    scope.apply {


        // The copy icon is placed for every field. Its remember keys rebuild the constraint and
        // click action only when the field reference or input changes, so the copied text stays
        // current.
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

        // Only password fields get the toggle. FieldEndConstraint must use the same flag, or the
        // field would end at a reference that is never placed.
        if (isPasswordField) {
            // The description names what a tap will do: hide while the password is visible, show
            // while it is masked.
            val toggleVisibilityState = stringResource(
                if (passwordVisibility.value) R.string.acc_pass_manager_hide
                else R.string.acc_pass_manager_show
            )

            // The end padding keeps a gap between the toggle and the copy icon it is linked to.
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
