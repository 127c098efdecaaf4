/*
 * Renders the browser lock settings screen from a PinViewModel, where the user can turn a passcode
 * on or off, toggle biometric unlock, open the lock timeout options and change the passcode. Three
 * of the model's state flows are collected in a lifecycle-aware way, and their current values
 * drive each recomposition. Switch callbacks either call the navigation lambdas or call model
 * methods, so changes reach the screen only through those flows. The controls that need a passcode
 * sit in an animated block shown only while the passcode is not default. LockTimer shows the
 * chosen timeout label and a chevron.
 */
package com.torbelix.android.composables.globalsettings.browserlock

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.browserLockType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.utils.R as commonsR

/**
 * Navigation is left to the caller's three lambdas. The model defaults to viewModel(), so it is
 * shared with other callers under the same ViewModelStoreOwner.
 */
@ExperimentalMaterialApi
@Composable
fun BrowserLockScreen(
    view: View,
    model: PinViewModel = viewModel(),
    navigateToLockOptions: () -> Unit,
    navigateToChangePasscode: () -> Unit,
    navigateToSetPasscode: () -> Unit,
) {
    // lockOption is a nullable index into the lock_timeouts string array and is passed straight to
    // LockTimer.
    val lockOption by model.lockTimeoutStateFlow.collectAsStateLifecycleAware()
    val isDefault by model.isDefaultStateFlow.collectAsStateLifecycleAware()
    // This value is nullable. The switch below shows null as off, and toggling it does nothing
    // while it is null.
    val isBiometricLockSet by model.biometricsAvailableStateFlow.collectAsStateLifecycleAware()

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.settings_browser_lock),
        backgroundColor = ASBTheme.colors.surface,
        headerColor = ASBTheme.colors.onSurface
    ) {
        // In the passcode switch, turning it on while isDefault is true does not change state; it
        // navigates to set a passcode. Turning it off calls updateIsDefault(true), and the block
        // below collapses once isDefault reads true again.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // Passcode switch widget
            SwitchWidget(
                paddingTop = dimensionResource(id = R.dimen.browser_lock_switch_padding_top),
                switchChecked = !isDefault,
                title = stringResource(R.string.set_pin_passcode),
                descriptionOff = stringResource(R.string.set_pin_passcode_description),
                descriptionOn = stringResource(R.string.set_pin_passcode_description),
                onSwitch = {
                    if (isDefault) navigateToSetPasscode() else model.updateIsDefault(true)
                },
                testTag = "passcode"
            )
            // Both entering and leaving combine a size change with a 300 ms fade, so the three
            // controls slide and fade together.
            AnimatedVisibility(
                visible = !isDefault,
                enter = expandVertically().plus(fadeIn(tween(300))),
                exit = shrinkVertically().plus(fadeOut(tween(300)))
            ) {
                // Biometric unlock, the lock timer and change passcode appear only while a
                // non-default passcode exists.
                Column {
                    // Biometric Lock
                    SwitchWidget(
                        switchChecked = isBiometricLockSet ?: false,
                        title = stringResource(R.string.fingerprint_unlock_title),
                        descriptionOff = stringResource(R.string.fingerprint_unlock_description),
                        descriptionOn = stringResource(R.string.fingerprint_unlock_description),
                        onSwitch = {
                            isBiometricLockSet?.let {
                                // This flips the value read in this composition. The tracking call
                                // after it uses the same value, so it reports the state before the
                                // toggle. For example, true leads to setBiometricLockOn(false) and
                                // an "ON" event, while null gives no toggle and an "OFF" event.
                                model.setBiometricLockOn(!it)
                            }
                            model.trackUI(
                                TrackedScreen.BrowserLock,
                                "biometric_unlock",
                                if (isBiometricLockSet == true) "ON" else "OFF"
                            )
                        },
                        testTag = "biometric"
                    )
                    // Lock Timer
                    ActionWidget(
                        title = stringResource(R.string.set_pin_lock_options),
                        customResource = { LockTimer(lockOption) },
                        onClick = navigateToLockOptions,
                        testTag = "lock_options"
                    )
                    // Change Passcode
                    ActionWidget(
                        title = stringResource(R.string.pin_change_title),
                        subtitle = stringResource(R.string.pin_change_description),
                        onClick = navigateToChangePasscode,
                        testTag = "change_passcode"
                    )
                }
            }
        }
    }
}

/**
 * Draws an optional timeout label followed by a chevron. A null lockOption hides only the label.
 */
@Composable
fun LockTimer(lockOption: Int?) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Subtitle
        lockOption?.also {
            // lockOption selects an entry by position, so 2 shows the third string in
            // lock_timeouts. An index outside the array's range throws.
            Text(
                modifier = Modifier.padding(
                    end = dimensionResource(
                        R.dimen.browser_lock_widget_timer_padding_end
                    )
                ),
                text = stringArrayResource(R.array.lock_timeouts)[it],
                color = ASBTheme.colors.onBackgroundSecondary,
                style = browserLockType.subtitle2
            )
        }
        // Icon
        Icon(
            painter = painterResource(id = commonsR.drawable.ic_chevron_right),
            contentDescription = null,
            tint = ASBTheme.colors.onBackgroundSecondary
        )
    }
}
