@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torbelix.android.ui.R

import kotlin.jvm.internal.Lambda

// Preview content: a sample widget.
internal object ClickableWidgetPreviewContent : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The group is skipped only when the masked flags equal 2 and the composer is skipping; composer
        // must not be null.
        if ((changed and 11) != 2 || !composer!!.skipping) {
            // Uses key 599193089, the same key ClickableWidgetSingletons passes for previewContent.
            if (isTraceInProgress()) traceEventStart(599193089, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$ClickableWidgetKt.lambda-1.<anonymous> (ClickableWidget.kt:149)")
            ClickableWidget(
                iconResId = R.drawable.ic_scan_webshield,
                contentDescription = "Settings Icon",
                descriptionResId = R.string.settings_ws,
                onClick = ClickableWidgetPreviewClick,
                composer = composer,
            )
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
