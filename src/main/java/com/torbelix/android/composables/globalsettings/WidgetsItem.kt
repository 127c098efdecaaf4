/*
 * Renders the app widgets row as an ActionWidget with an optional left icon and a fixed right
 * chevron. Clicks go straight to the onWidgets callback supplied by the caller.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * App widgets item. This is an ActionWidget with a trailing chevron, and it does not feature
 * an enabling Switch component.
 */
@Suppress("unused")
internal class WidgetsItem(
    private val displayIcons: Boolean,
    private val onWidgets: () -> Unit
) {
    /**
     * Unlike the left icon, the chevron is drawn regardless of displayIcons and uses the secondary
     * tint. No view model is involved, so what a click does depends entirely on onWidgets.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(receiver: LazyItemScope) = ActionWidget(
        title = stringResource(R.string.settings_app_widgets),
        leftIconResource = if (displayIcons) R.drawable.ic_widgets else null,
        rightIconResource = R.drawable.ic_mode_settings_chevron_right,
        rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
        testTag = "general_widgets",
        leftIconTint = ASBTheme.colors.onBackground,
        onClick = onWidgets
    )
}
