/*
 * Keeps composable lambdas for AutoCompleteAdItem: a copy-up icon, a preview built from a sample
 * Ad, and a wrapper that places that preview on a Surface with the theme background. The wrapper
 * calls previewContent directly, so the two must stay consistent.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.torbelix.android.amp.suggestions.data.Ad
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Compose functions "singleton" instances.
 */
object ComposableSingletonsAutoCompleteAdItemKt {

    /**
     * With a null content description, accessibility services treat the icon as decorative. Its
     * size comes from a dimension resource rather than a hard-coded value.
     */
    internal val copyUpIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(id = R.drawable.ic_autocomplete_copyup),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.autocomplete_suggesion_copy_up_icon_size))
            )
        }

    /**
     * The sample Ad sets both boolean flags to true and its last argument to null. Both trailing
     * callbacks are no-ops, so tapping the preview does nothing.
     */
    internal val previewContent: @Composable () -> Unit =
        {
            AutoCompleteAdItem(
                Ad(
                    0L,
                    "term",
                    "url",
                    "imgUrl",
                    "impressionUrl",
                    true,
                    true,
                    null
                ),
                { },
                { }
            )
        }

    /**
     * Draws previewContent on the theme background color.
     */
    internal val previewSurface: @Composable () -> Unit =
        {
            Surface(
                color = ASBTheme.colors.background
            ) { previewContent() }
        }
}
