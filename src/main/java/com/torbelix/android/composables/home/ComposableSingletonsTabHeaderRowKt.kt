/*
 * Holds the same try-pro label as the default tab header row file: one lambda that uppercases the
 * string in the default locale and uses the homeType.button style.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.homeType
import java.util.Locale

object ComposableSingletonsTabHeaderRowKt {
    /**
     * Locale.getDefault() is read on each composition, so a locale change at runtime alters the
     * casing on the next recomposition.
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
