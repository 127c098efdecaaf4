/*
 * Renders BuyV5 inside a Material Surface for the Compose preview tool, using placeholder texts,
 * empty lambdas, two nulls and a signed-in account state.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.avast.android.core.account.AccountState

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Preview
@Composable
private fun BuyV5Surface() {
    Surface {
        // The arguments are positional, so any change to BuyV5's parameter order or types must be
        // mirrored here.
        BuyV5(
            Modifier,
            true,
            {},
            {},
            "Some deal text",
            {},
            "Monthly text",
            null,
            null,
            AccountState.SIGNED_IN
        )
    }
}
