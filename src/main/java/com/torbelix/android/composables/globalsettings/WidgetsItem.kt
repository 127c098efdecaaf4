package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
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
     * shortTitle receives the chevron drawable, tinted with the secondary color. Clicks go
     * straight to the supplied onWidgets callback, without the view model.
     */
    @Composable
    operator fun invoke(receiver: LazyItemScope) = ActionWidget(
        tailTitle = stringResource(R.string.settings_app_widgets),
        iconRes = if (displayIcons) R.drawable.ic_widgets else null,
        shortTitle = R.drawable.ic_mode_settings_chevron_right,
        tailShortTitleTint = ASBTheme.colors.onBackgroundSecondary,
        testTag = "general_widgets",
        tintIconColor = ASBTheme.colors.onBackground,
        onCick = onWidgets
    )
}
