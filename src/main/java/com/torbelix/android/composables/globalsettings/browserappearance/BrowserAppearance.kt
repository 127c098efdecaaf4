/*
 * Builds the browser appearance settings screen: a collapsing app bar over a full-size themed
 * surface holding a lazy list, whose only populated row is a dark-mode switch. The switch keeps
 * its own checked state, seeded from switchChecked, and on each click reports the new value to
 * onSwitchWidgetClick before flipping that local state.
 */
package com.torbelix.android.composables.globalsettings.browserappearance

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Screen providing the options for the Browser Appearance
 *
 * view: The active view
 * switchChecked: The switch's initial value
 * onSwitchWidgetClick: Callback for when the switch widget is clicked
 */
@ExperimentalMaterialApi
@Composable
fun BrowserAppearance(
    view: View,
    switchChecked: Boolean,
    onSwitchWidgetClick: (Boolean) -> Unit
) {
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.settings_browser_appearance),
        appBarWithIcon = true
    ) {
        Surface(Modifier.fillMaxSize(), color = ASBTheme.colors.background) {
            LazyColumn {
                item {  }
                item {  }

                item {
                    // Because remember has no key, switchChecked is read only when this item first
                    // enters composition; later changes to the parameter do not update the switch.
                    var darkModeSwitchChecked by remember { mutableStateOf(switchChecked) }

                    SwitchWidget(
                        actionButtonEnabled = true,
                        testTag = "dark_mode_switch",
                        title = stringResource(id = R.string.dark_mode),
                        switchChecked = darkModeSwitchChecked,
                        descriptionDisabled = "",
                        descriptionOn = "",
                        descriptionOff = ""
                    ) {
                        // Both lines negate the same pre-click value: if the switch shows true,
                        // the callback receives false and the local state then becomes false.
                        onSwitchWidgetClick(!darkModeSwitchChecked)
                        darkModeSwitchChecked = !darkModeSwitchChecked
                    }
                }
            }
        }
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun BrowserAppearancePreview() {
    // Builds a throwaway View from the preview's context, with the switch starting on and clicks
    // ignored.
    BrowserAppearance(View(LocalContext.current), switchChecked = true, onSwitchWidgetClick = {})
}
