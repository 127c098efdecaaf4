/*
 * Draws the large private-mode icon for the empty private tab: an Image of ic_mode_secureprivate
 * tinted with the theme's onBackground colour. It implements a @Composable function type directly
 * and reads currentComposer itself, rather than receiving a composer and change flags as
 * parameters.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

// Lambda 1 (Icon).
internal object EmptyPrivateTabIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val composer: Composer = currentComposer
        // changed is fixed at 0, so 0 and 11 = 0, which differs from 2, and the icon is drawn on
        // every call.
        val changed = 0
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(1928171277, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$EmptyPrivateTabKt.lambda-1.<anonymous> (EmptyPrivateTab.kt:66)")
            val iconSize = dimensionResource(R.dimen.icon_size_large_padded)
            // size is applied before padding, so the outer box is icon_size_large_padded and the
            // padding is taken from inside it. The drawn image is therefore smaller by twice
            // tab_empty_card_padding on each axis.
            val modifier = Modifier.size(iconSize).padding(dimensionResource(R.dimen.tab_empty_card_padding))
            val painter = painterResource(R.drawable.ic_mode_secureprivate)
            Image(painter, null, modifier,
                colorFilter = ColorFilter.tint(ASBTheme.colors.onBackground))
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
