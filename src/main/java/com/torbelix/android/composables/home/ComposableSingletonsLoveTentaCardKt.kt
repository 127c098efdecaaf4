/*
 * Keeps one RowScope composable lambda that shows the no-thanks dialog action in capitals, colored
 * with the theme's onBackground.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsLoveTentaCardKt {
    /**
     * The RowScope receiver lets this fill a Row-based content slot such as a button's. The body
     * itself never uses the receiver.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val noThanksLabel: @Composable RowScope.() -> Unit = {
        Text(
            // uppercase() converts with Locale.ROOT
            text = stringResource(id = R.string.dlg_action_no_thanks)
                .uppercase(),
            color = ASBTheme.colors.onBackground,
        )
    }
}
