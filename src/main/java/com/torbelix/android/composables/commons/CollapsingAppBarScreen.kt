/*
 * Wraps a caller's content in a collapsing-toolbar scaffold whose toolbar is the shared AppBar,
 * forwarding the title, icon flag, colors, actions and host view to it. The scaffold state is
 * remembered, so the toolbar's collapse position survives recompositions of this screen.
 */
package com.torbelix.android.composables.commons

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torbelix.android.ui.theme.ASBTheme
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

/**
 * A generic Screen composable that provides a collapsing appBar with a content
 */
@Composable
fun CollapsingAppBarScreen(
    modifier: Modifier = Modifier,
    view: View,
    appBarText: String?,
    appBarWithIcon: Boolean = true,
    backgroundColor: Color = ASBTheme.colors.surface,
    headerColor: Color = ASBTheme.colors.onSurface,
    appbarActions: (@Composable RowScope.() -> Unit)? = {},
    content: @Composable () -> Unit
) {
    // Collapsing scaffold state
    val scaffoldState = rememberCollapsingToolbarScaffoldState()
    // Providing null turns off Material's elevation overlay for everything inside, so elevated
    // surfaces keep exactly the colors passed in, even in a dark theme.
    CompositionLocalProvider(
        LocalElevationOverlay provides null // Disable elevation overlay
    ) {
        // A null appbarActions is replaced with an empty lambda below, so AppBar always receives a
        // non-null actions slot. The body is rendered inside the scaffold's scrolling area.
        CollapsingToolbarScaffold(
            modifier = modifier.fillMaxSize(), // Screen size
            state = scaffoldState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbarModifier = Modifier.background(ASBTheme.colors.surface),
            toolbar = {
                AppBar(
                    modifier = Modifier,
                    text = appBarText,
                    withIcon = appBarWithIcon,
                    backgroundColor = backgroundColor,
                    headerColor = headerColor,
                    actions = appbarActions ?: {},
                    view = view,
                )
            },
            body = {
                content()
            }
        )
    }
}
