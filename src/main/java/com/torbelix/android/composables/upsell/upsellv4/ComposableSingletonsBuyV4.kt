/*
 * Holds two reusable composable lambdas. The first draws BuyV4 with fixed sample prices and a
 * signed-in account state. The second shows that content inside a Material Surface.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.avast.android.core.account.AccountState

internal object ComposableSingletonsBuyV4 {

    /**
     * Empty lambdas fill the three function arguments, so invoking any of them does nothing.
     */
    internal val previewContent = @Composable { BuyV4(Modifier, {}, {}, {}, "RON 200", "RON 45", AccountState.SIGNED_IN)
    }

    internal val previewSurface:
    @Composable() () -> Unit = @Composable { Surface(content = previewContent)
    }
}
