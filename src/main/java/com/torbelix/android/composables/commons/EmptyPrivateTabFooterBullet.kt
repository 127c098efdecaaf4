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
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer?, p3: Int) {
        // This lambda has no skipping check, so its body runs on every invoke.
        if (isTraceInProgress()) traceEventStart(361711713, p3, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$EmptyPrivateTabKt.lambda-2.<anonymous> (EmptyPrivateTab.kt:127)")
        // p2!! throws if no composer is passed, and the later lookups reuse that same p2.
        NewPrivateTabBullet(
            modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(id = R.dimen.tab_empty_card_padding, p2!!)),
            text = stringResource(id = R.string.tabs_private_mode_footer, p2), composer = p2
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
