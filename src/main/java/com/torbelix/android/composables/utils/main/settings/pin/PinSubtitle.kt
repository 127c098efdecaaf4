/*
 * Shows an HTML-formatted subtitle by hosting a platform TextView in Compose, which is restyled
 * and announced when the text or color changes.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

@Composable
fun PinSubtitle(
    modifier: Modifier,
    text: String,
    @ColorInt color: Int,
) {
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = remember<(TextView) -> Unit>(text, color) {
            {
                // Compact-mode HTML parsing turns markup in the string into styled spans.
                it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                it.setTextColor(color)
                it.gravity = Gravity.CENTER
                // The update lambda is remembered per text and color, so this announcement is tied
                // to those inputs.
                it.announceForAccessibility(text)
            }
        }
    )
}
