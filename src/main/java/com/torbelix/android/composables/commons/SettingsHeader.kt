/*
 * Draws a settings header: a large on/off switch, a status label under it, and a VPN location
 * selector under that which slides in and out. All three are stacked in one ConstraintLayout and
 * centered horizontally. The caller owns all state: switchIsChecked sets the switch, the label's
 * text and color, and the spoken state description. A toggle is only reported through
 * onSwitchCheckedChange and is not stored here.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.ui.draw.alpha
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.webShieldType
import com.torbelix.android.ui.theme.LightBackground as lightBackground

/**
 * Shows the header switched off with the location widget visible, using a fixed location name and
 * no country code.
 */
@Preview
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun SettingHeaderPreview() {
    SettingsHeader(
        modifier = Modifier,
        switchIsChecked = false,
        descriptionOn = stringResource(id = R.string.dw_switch_label_on),
        descriptionOff = stringResource(id = R.string.dw_switch_label_off),
        locationName = "Bucharest, RO",
        countryCode = null,
        checkedSwitchAccDescription = "",
        uncheckedSwitchAccDescription = "",
        isFastestNode = false,
        rippleTheme = GreenRippleTheme,
        showVpnLocationsWidget = true,
        onSwitchCheckedChange = {},
        showLocationsList = { },
        testTag = "settings_header"
    )
}

/**
 * The caller must pass the new value from onSwitchCheckedChange back in as switchIsChecked, or
 * nothing on screen changes. Each child's test tag is testTag plus a suffix. With the default,
 * these are "settings_header_switch", "settings_header_description" and
 * "settings_header_vpn_location".
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun SettingsHeader(
    modifier: Modifier = Modifier,
    switchIsChecked: Boolean,
    descriptionOn: String,
    descriptionOff: String,
    locationName: String? = null,
    countryCode: String? = null,
    checkedSwitchAccDescription: String,
    uncheckedSwitchAccDescription: String,
    locationWidgetAlpha: Float = 1f,
    isFastestNode: Boolean = false,
    rippleTheme: RippleTheme = GreenRippleTheme,
    showVpnLocationsWidget: Boolean = false,
    onSwitchCheckedChange: (Boolean) -> Unit,
    showLocationsList: () -> Unit = {},
    testTag: String = "settings_header",
) = ConstraintLayout(
    modifier = modifier.testTag(
        testTag,
    ),) {
    // The references form a vertical chain: the switch is tied to the parent's top, the label to
    // the switch's bottom, and the widget to the label's bottom.
    val (giantSwitch, switchLabel, vpnWidget) = createRefs()
    // The state description swaps between the two accessibility strings so screen readers announce
    // the current state. The unchecked track is drawn at 0.28 alpha to look dimmed, while the
    // thumb keeps the light background color in both states.
    GiantSwitch(
        checked = switchIsChecked,
        onCheckedChanged = onSwitchCheckedChange,
        modifier = Modifier
            .constrainAs(giantSwitch) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            }
            .padding(bottom = dimensionResource(id = R.dimen.gs_menu_item_padding))
            .semantics { stateDescription = if (switchIsChecked) checkedSwitchAccDescription else uncheckedSwitchAccDescription }
            .testTag("${testTag}_switch")
        ,
        colors = SwitchDefaults.colors(
            checkedTrackColor = ASBTheme.colors.accent,
            checkedTrackAlpha = 1.0f,
            checkedThumbColor = lightBackground,
            uncheckedThumbColor = lightBackground,
            uncheckedTrackColor = ASBTheme.colors.onBackgroundLight,
            uncheckedTrackAlpha = 0.28f
        ),
    )
    // Both text and color follow switchIsChecked: descriptionOn in the accent color when on,
    // descriptionOff in the critical color when off.
    Text(if (switchIsChecked) descriptionOn else descriptionOff,
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.gs_menu_item_padding))
            .constrainAs(switchLabel) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // This padding adds to the switch's bottom padding, so the gap between switch and
                // label is twice gs_menu_item_padding.
                top.linkTo(giantSwitch.bottom)
            }

            .testTag("${testTag}_description"),
        color = if(switchIsChecked) ASBTheme.colors.accent else ASBTheme.colors.critical,
        style = webShieldType.body1)
    // The widget animates when showVpnLocationsWidget changes. Its position stays constrained
    // below the label either way.
    AnimatedVisibility(
        visible = showVpnLocationsWidget,
        modifier = Modifier.constrainAs(vpnWidget) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(switchLabel.bottom)
        }
    ) {
        // locationWidgetAlpha only changes how the widget is drawn. An alpha modifier does not
        // change layout or touch handling, even at 0.
        SelectVpnLocationWidget(
            modifier = Modifier
                .alpha(locationWidgetAlpha),
            countryCode = countryCode,
            locationName = locationName,
            isFastestNode = isFastestNode,
            textColor = ASBTheme.colors.onBackground,
            rippleTheme = rippleTheme,
            showLocationsList = showLocationsList,
            testTag = "${testTag}_vpn_location",
        )
    }
}
