/*
 * Draws the private-tab footer bullet inside an AnimatedVisibilityScope receiver, which the body
 * does not use. The bullet is a full-width NewPrivateTabBullet with vertical padding from the
 * tab_empty_card_padding dimension and text from the tabs_private_mode_footer string. It is
 * registered as EmptyPrivateTabSingletons.footerBullet.
 */
package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

import kotlin.jvm.internal.Lambda

// Lambda 2 (animated footer bullet).
internal object EmptyPrivateTabFooterBullet : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer?, Int, Unit> {
    /**
     * There is no skip check here, so the bullet is emitted on every invocation whatever changed
     * holds; changed is only forwarded to the trace call.
     */
    override fun invoke(visibilityScope: AnimatedVisibilityScope, composer: Composer?, changed: Int) {
        // Key 361711713 is the one EmptyPrivateTabSingletons uses when registering footerBullet.
        if (isTraceInProgress()) traceEventStart(361711713, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$EmptyPrivateTabKt.lambda-2.<anonymous> (EmptyPrivateTab.kt:127)")
        // composer!! throws if no composer is passed, and the later lookups reuse that same composer.
        NewPrivateTabBullet(
            modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(id = R.dimen.tab_empty_card_padding, composer!!)),
            text = stringResource(id = R.string.tabs_private_mode_footer, composer), composer = composer
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
