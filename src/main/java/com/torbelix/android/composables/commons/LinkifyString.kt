/*
 * Shows a string resource with clickable links by hosting a MaterialTextView in Compose. The
 * factory builds the view once, setting text, size, alignment and spacing, and UIUtils.linkify
 * wires a LinkSpan handler that sends each tapped span's URL to onLinkPressed.
 */
package com.torbelix.android.composables.commons

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.textview.MaterialTextView
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.LinkSpan
import com.torbelix.android.utils.UIUtils

@Composable
fun LinkifyString(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    textSize: Float,
    stringColor: Color,
    alignStart: Boolean = false,
    lineSpacingMultiplier: Float = 1f,
    onLinkPressed: (link: String) -> Unit,
) {
    // Only the factory reads text, textSize, alignStart, lineSpacingMultiplier and onLinkPressed,
    // so recomposition with new values only reapplies the color in update.
    AndroidView(
        factory = { context ->
            MaterialTextView(context).apply {
                // Adds 1 pixel of extra spacing on top of the multiplier, so the default 1f is not
                // exactly single spacing.
                setLineSpacing(1f, lineSpacingMultiplier)
                setText(text)
                setTextColor(stringColor.toArgb())
                textAlignment = if (alignStart) {
                    TextView.TEXT_ALIGNMENT_TEXT_START
                } else {
                    TextView.TEXT_ALIGNMENT_CENTER
                }
                // This float overload of setTextSize is interpreted in sp.
                setTextSize(textSize)

                // Link it up
                UIUtils.linkify(this, LinkSpan.LinkSpanHandler { _, urlSpan ->
                    val url = urlSpan.url
                    onLinkPressed(url)
                })
            }
        },
        modifier = modifier,
        update = {
            it.setTextColor(stringColor.toArgb())
        },
    )
}

/**
 * Previews the pro_disclaimer string at 18 sp with a link handler that ignores taps.
 */
@Preview
@Composable
fun LinkifyLinkPreview() {
    LinkifyString(
        text = R.string.pro_disclaimer,
        textSize = 18f,
        stringColor = ASBTheme.colors.onBackground,
        onLinkPressed = {},
    )
}
