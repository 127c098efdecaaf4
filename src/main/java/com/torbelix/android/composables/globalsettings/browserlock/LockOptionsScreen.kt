/*
 * Shows the browser lock timeout picker inside a collapsing app bar screen. The screen reads the
 * PinViewModel's selected timeout index and default flag as lifecycle-aware state, then turns each
 * entry of the lock_timeouts string array into a clickable row. The checkmark goes on the row
 * whose array position equals that index. A tap first reports the position to the view model and
 * then sends an analytics event. Because selection is matched by position, the order of the array
 * entries is tied to the stored key.
 */
package com.torbelix.android.composables.globalsettings.browserlock

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.lockOptionsType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Browser Lock screen composable
 */
@ExperimentalMaterialApi
@Composable
fun LockOptionsScreen(
    view: View,
    viewModel: PinViewModel = viewModel()
) {
    // This key is compared with array positions, so a value outside 0 to size-1 leaves no row
    // checked.
    val lockTimeoutKey by viewModel.lockTimeoutStateFlow.collectAsStateLifecycleAware()
    // This flag is used only for the analytics element, which is "OFF" when it is true and "ON"
    // otherwise.
    val isDefault by viewModel.isDefaultStateFlow.collectAsStateLifecycleAware()
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.set_pin_lock_options),
        appBarWithIcon = true,
        backgroundColor = ASBTheme.colors.surface,
        headerColor = ASBTheme.colors.onSurface
    ) {
        // rememberScrollState keeps the scroll position across recompositions, and verticalScroll
        // lets the list scroll when it is taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .testTag("main_column"),
            verticalArrangement = Arrangement.Top
        ) {
            GlobalHeader(
                modifier = Modifier.testTag("header"),
                text = R.string.set_pin_automatic_lock,
                style = lockOptionsType.caption,
                paddingTop = dimensionResource(id = R.dimen.lock_options_header_padding_vertical),
                paddingEnd = dimensionResource(id = R.dimen.lock_options_header_padding_vertical)
            )
            // The labels come from resources, so they and the test tags built from them follow the
            // device locale.
            val lockTimeouts = stringArrayResource(id = R.array.lock_timeouts)
            // Each tag is built from the label with spaces turned into underscores and letters
            // lowercased, so a title such as "After 5 Minutes" becomes "option_after_5_minutes".
            lockTimeouts.forEachIndexed { index, timeoutOption ->
                ActionWidget(
                    title = timeoutOption,
                    leftIconResource = if (lockTimeoutKey == index) R.drawable.ic_check else null,
                    leftIconTint = ASBTheme.colors.accent,
                    testTag = "option_${timeoutOption.replace(" ", "_").lowercase()}",
                    onClick = {
                        viewModel.onLockOptionSelected(optionIdx = index)
                        viewModel.trackUI(
                            trackedScreen = TrackedScreen.LockOptions,
                            action = "set_pin_timeout",
                            element = if (isDefault) "OFF" else "ON"
                        )
                    }
                )
            }
        }
    }
}
