/*
 * Wraps a screen in a collapsing-toolbar scaffold whose top bar shows a title, a back arrow and a
 * text save action, with the caller's content as the body. The back arrow pops the navigation back
 * stack looked up from the passed view. The save action calls onClickSave only while savable is
 * true and is drawn dimmed otherwise. All colors come from ASBTheme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.findNavController
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme
import com.torbelix.android.ui.theme.saveAppbarType
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

/**
 * The view must sit inside a navigation host, because findNavController throws if it finds none;
 * the lookup happens only when the back arrow is tapped.
 */
@ExperimentalMaterialApi
@Composable
fun SaveAppbar(
    modifier: Modifier = Modifier,
    view: View,
    appBarTitle: String,
    savable: Boolean,
    onClickSave: () -> Unit,
    content: @Composable () -> Unit,
) {

    // Remembered so the toolbar's collapse state is kept across recompositions instead of
    // resetting.
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    CollapsingToolbarScaffold(
        modifier = modifier
            .fillMaxSize(),
        state = toolbarState,
        scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
        toolbarModifier = Modifier.background(color = ASBTheme.colors.surface),
        toolbar = {
            TopAppBar(
                title = {
                    Text(
                        text = appBarTitle,
                        color = ASBTheme.colors.onSurface,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { view.findNavController().popBackStack() }
                    ) {
                        // With contentDescription null, accessibility services get no label for
                        // the back button.
                        Icon(
                            Icons.Outlined.ArrowBack,
                            contentDescription = null,
                            tint = ASBTheme.colors.onSurface,
                        )
                    }
                },
                actions = {

                    CompositionLocalProvider(LocalRippleTheme provides WhiteRippleTheme) {

                        // Keyed on savable and onClickSave, so a new lambda is built only when one
                        // of them changes and IconButton otherwise receives the same instance.
                        val onClickAction = remember(savable, onClickSave) {
                            {
                                // Checked here as well as through enabled below, so this lambda
                                // cannot call onClickSave while savable is false.
                                if (savable) onClickSave()
                            }
                        }

                        // The action is an uppercased text label, not an icon. When it is
                        // disabled, its color is onSurface with alpha set to 0.3.
                        IconButton(
                            onClick = onClickAction,
                            enabled = savable,
                            content = {

                                val saveIconText = stringResource(id = R.string.save).uppercase()
                                Text(
                                    text = saveIconText,
                                    color =
                                    if (savable)
                                        ASBTheme.colors.onSurface
                                    else ASBTheme.colors.onSurface
                                        .copy(alpha = 0.3f),
                                    style = saveAppbarType.h1,
                                )
                            }
                        )
                    }

                },
                backgroundColor = ASBTheme.colors.surface,
            )
        },
        body = {
            content()
        }
    )
}
