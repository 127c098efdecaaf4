package com.torbelix.android.composables.commons.bottomSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Button contents for the confirm bottom sheet dialog.
 */
object ConfirmBottomSheetDialogButtons {
    // content of the text button
    val setStrictButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            // Being vals in an object, these lambdas are single shared instances reused by every
            // caller.
            Text(
                stringResource(R.string.adblock_setstrict_button),
                color = ASBTheme.colors.onSurface
            )
        }

    // content of the filled button
    val keepBalancedButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            // The label uses onBrand rather than onSurface, matching the filled button's
            // background.
            Text(
                stringResource(R.string.adblock_keepbalanced_button),
                color = ASBTheme.colors.onBrand
            )
        }
}
