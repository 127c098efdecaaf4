/*
 * Draws a Material top app bar with an optional title, an optional back arrow and actions supplied
 * by the caller. Every part gets a test tag built from the one base tag. The back arrow shows only
 * when withIcon is true, and tapping it pops the navigation back stack of the controller found
 * from the given View. Colors and elevation default to the theme's surface colors and the standard
 * app bar elevation.
 */
package com.torbelix.android.composables.commons

import android.view.View

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.torbelix.android.ui.theme.ASBTheme

import androidx.navigation.findNavController

@Composable
fun AppBar(
    modifier: Modifier,
    text: String?,
    withIcon: Boolean,
    view: View,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    backgroundColor: Color = ASBTheme.colors.surface,
    headerColor: Color = ASBTheme.colors.onSurface,
    actions: @Composable RowScope.() -> Unit = {},
    testTag: String = "appbar"
) {

    // A null text leaves the title slot empty rather than showing an empty Text. With the default
    // tag, the child tags come out as "appbar_text" and "appbar_button".
    TopAppBar(
        title = {
            text?.let { t ->
                Text(
                    text = t,
                    modifier = Modifier.testTag("${testTag}_text"),
                    color = headerColor,
                    letterSpacing = 0.5.sp
                )
            }
        },
        modifier = modifier.testTag(testTag),
        navigationIcon = {
            if (withIcon) {
                // The nav controller is looked up from the view at click time, not during
                // composition.
                IconButton(
                    onClick = { view.findNavController().popBackStack() },
                    modifier = Modifier.testTag("${testTag}_button"),
                ) {
                    Icon(
                        imageVector = Icons.Outlined.ArrowBack,
                        contentDescription = "Back",
                        tint = headerColor
                    )
                }
            }
        },
        actions = actions,
        backgroundColor = backgroundColor,
        elevation = elevation
    )
}

@Preview
@Composable
fun PreviewAppBar() {
    ASBTheme {
    }
}
