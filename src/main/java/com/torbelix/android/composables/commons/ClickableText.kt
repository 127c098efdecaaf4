/*
 * Shows one string resource as a styled, optionally uppercased label inside a TextButton, which
 * sits in a Column that places it. The text's color and decoration go on through an annotated
 * span, so they take precedence over the caller's TextStyle. The button's press ripple is swapped
 * for GreenRippleTheme through a composition local. A preview renders it under ASBTheme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.torbelix.android.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import java.util.Locale

/**
 * modifier goes to the outer Column and textButtonModifier to the button itself, so sizing the
 * touch target (the preview's 48dp height) stays separate from placing the block. The color
 * default reads ASBTheme.colors, so that default needs an enclosing ASBTheme.
 */
@Composable
fun ClickableText(
    @StringRes clickableTextResourceId: Int,
    modifier: Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    style: TextStyle,
    color: Color = ASBTheme.colors.accent,
    textDecoration: TextDecoration? = TextDecoration.Underline,
    uppercase: Boolean = false,
    textButtonModifier: Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = horizontalAlignment
    ) {
        val annotatedText = buildAnnotatedString {
            // A null textDecoration adds no decoration here, so any decoration set in style still
            // applies.
            withStyle(style = SpanStyle(color = color, textDecoration = textDecoration)) {
                if (uppercase)
                    // Uppercasing follows the device's default locale, so locale rules apply;
                    // under Turkish, for example, "i" becomes "İ".
                    append(stringResource(id = clickableTextResourceId).toUpperCase(Locale.getDefault()))
                else
                    append(stringResource(id = clickableTextResourceId))
            }
        }

        // The provider wraps only the TextButton subtree, so the green ripple applies to this
        // button alone.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            TextButton(
                onClick = onClick,
                modifier = textButtonModifier
            ) {
                Text(
                    text = annotatedText,
                    style = style
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewClickableText() {
    ASBTheme {
        // The trailing lambda is onClick, left empty because the preview has no action to run.
        ClickableText(
            clickableTextResourceId = R.string.register,
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            style = ASBTheme.typography.bold16,
            textButtonModifier = Modifier.height(48.dp)
        ) {
        }
    }
}
