/*
 * Draws the ad-block settings header: a centered title naming the current zone, with an on/off
 * settings row under it. A ConstraintLayout stacks the two children vertically. The switch state
 * is hoisted, so the caller owns it and gets every toggle through the callback.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.torbelix.android.composables.commons.SettingsHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.adBlockType

/**
 * zoneName is a string resource id; it is resolved first and then put into the adblock_zone format
 * string. The caller must feed the new value from onSwitchCheckedChange back as switchIsChecked,
 * or the switch will not move.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun AdBlockHeader(
    modifier: Modifier,
    zoneName: Int?,
    switchIsChecked: Boolean,
    onSwitchCheckedChange: (Boolean) -> Unit
) = ConstraintLayout(modifier = modifier) {
    // Two references let the settings row be placed relative to the title.
    val (title, subtitle) = createRefs()
    Text(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.adblock_content_padding))
            .constrainAs(title) {
                // Linking both start and end to the parent centers the title horizontally.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        text = stringResource(R.string.adblock_zone, stringResource(zoneName!!)),
        color = ASBTheme.colors.onBackground,
        style = adBlockType.body2.copy(textAlign = TextAlign.Center),
    )
    SettingsHeader(
        modifier = Modifier
            .padding(vertical = dimensionResource(id = R.dimen.adblock_content_margin))
            .constrainAs(subtitle) {
                // Anchoring to the title's bottom keeps the row below the title whatever the
                // title's height.
                top.linkTo(title.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        switchIsChecked = switchIsChecked,
        descriptionOn = stringResource(R.string.adblock_on),
        descriptionOff = stringResource(R.string.adblock_off),
        checkedSwitchAccDescription = stringResource(R.string.acc_adblock_switch),
        uncheckedSwitchAccDescription = stringResource(R.string.acc_adblock_switch),
        onSwitchCheckedChange = onSwitchCheckedChange
    )
}

/**
 * Preview with the switch on and a callback that does nothing.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@Preview
fun AdBlockHeaderPreview() = AdBlockHeader(
    modifier = Modifier,
    zoneName = null,
    switchIsChecked = true,
    onSwitchCheckedChange = {}
)
