/*
 * Renders a settings screen of subscription-management links under a collapsing app bar.
 * ManageSubscriptions reads a title array and a URL array, puts a LazyColumn inside a green ripple
 * theme, and emits one ManageSubsButton per title. Tapping a button passes the URL at that title's
 * index to the caller's openBrowser callback. Neither composable keeps state of its own.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.settings

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.manageSubscriptionsType

/**
 * The click lambda goes straight to TextButton, so the caller's openBrowser runs on every tap;
 * colour and style come from the app theme, not from parameters.
 */
@Composable
fun ManageSubsButton(text: String, openBrowser: () -> Unit
) {
    TextButton(onClick = openBrowser) {
        Text(
            text = text,
            color = ASBTheme.colors.accent,
            style = manageSubscriptionsType.button)
    }
}

@Composable
fun ManageSubscriptions(
    view: View,
    openBrowser: (String) -> Unit,
) {
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.manage_subs),
        appBarWithIcon = true,
        backgroundColor = ASBTheme.colors.surface,
        headerColor = ASBTheme.colors.onSurface
    ) {
        // Titles and URLs are parallel arrays: the title at an index opens the URL at the same index
        val titles = stringArrayResource(id = R.array.manages_subs_items)
        val urls = stringArrayResource(id = R.array.manage_subs_url_items)
        // Providing LocalRippleTheme here gives only the buttons below the green ripple; the rest
        // of the screen keeps the ripple it already had.
        CompositionLocalProvider(
            LocalRippleTheme provides GreenRippleTheme
        ) {
            LazyColumn(
                Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.widget_padding_default),
                        top = dimensionResource(id = R.dimen.widget_padding_default),
                        end = dimensionResource(id = R.dimen.widget_padding_default)
                    )
            ) {
                // The count comes from titles alone, so an empty title array shows no buttons.
                // With three titles and two URLs, tapping the third button indexes past the end of
                // urls and throws.
                items(titles.size) {
                    ManageSubsButton(text = titles[it]) { openBrowser(urls[it]) }
                }
            }
        }
    }
}
