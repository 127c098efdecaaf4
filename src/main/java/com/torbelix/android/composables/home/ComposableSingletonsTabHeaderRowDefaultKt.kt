/*
 * Stores one RowScope composable lambda that shows the try-pro-for-free text in capitals, styled
 * with homeType.button.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.homeType
import java.util.Locale

object ComposableSingletonsTabHeaderRowDefaultKt {
    /**
     * Uppercases with the device's default locale, unlike the Locale.ROOT call in the no-thanks
     * label. Casing can therefore follow language rules; in Turkish, for example, "i" becomes a
     * dotted capital I.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val tryProLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.try_pro_for_free)
                .uppercase(Locale.getDefault()),
            style = homeType.button,
        )
    }
}
