/*
 * Holds ready-made composable lambdas that render BuyV6 with fixed sample data, either bare or on
 * a themed Surface.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.avast.android.core.account.AccountState
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsBuyV6 {
    /**
     * Passes empty callbacks, sample deal text and price strings, true and a signed-in account
     * state, so BuyV6 can render without live data.
     */
    internal val previewContent: @Composable () -> Unit = {
        BuyV6(
            Modifier,
            { },
            { },
            "Some Deal text",
            { },
            "Monthly buy",
            "RON 200",
            "RON 45",
            true,
            AccountState.SIGNED_IN,
        )
    }

    /**
     * Surface puts the theme background behind previewContent.
     */
    internal val previewSurface: @Composable () -> Unit = {
        Surface(color = ASBTheme.colors.background, content = previewContent)
    }
}
