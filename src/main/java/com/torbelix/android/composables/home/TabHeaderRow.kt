/*
 * Draws the home screen's header bar with the app name, an optional upgrade button and a
 * right-aligned row of actions. Pro status and scan-instance availability come from StateFlows
 * that are collected only while the lifecycle is active, and each new value recomposes the bar.
 * ConstraintLayout places the three parts: the name at the start, the upgrade button just after
 * it, and the action row at the end, lined up with the button. The action row may show a
 * scan-results card, then an anti-track button, and always ends with the browser menu dropdown.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.constraintlayout.compose.ConstraintLayout
import com.avast.android.core.account.AccountState
import com.torbelix.android.composables.commons.AtButton
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.logic.OnboardinManager
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.homeType
import com.torbelix.android.ui.theme.settingsType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ExperimentalMaterialApi is opted into for the material APIs used in this function.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TabHeaderRow(
    modifier: Modifier,
    atAvailable: Boolean,
    zoneId: Long?,
    securityScanAvailable: Boolean,
    showScanToast: Boolean?,
    isProFlow: StateFlow<Boolean>,
    initialIsProValue: Boolean,
    scanInstanceAvailableStateFlow: StateFlow<Boolean?>,
    accountSharedFlow: SharedFlow<AccountState?>,
    storedAccountState: AccountState?,
    accountBadge: AccountBadgeMediator,
    onAccountBtn: () -> Unit,
    onUpgradeBtn: () -> Unit,
    onNewTabMenu: () -> Unit,
    onBookmarksMenu: () -> Unit,
    onHistoryMenu: () -> Unit,
    onDownloadsMenu: () -> Unit,
    onSettingsMenu: () -> Unit,
    onBrowserTipsMenu: () -> Unit,
    onAntiTrackSettingsClick: () -> Unit,
    onAntiTrackStatsClick: () -> Unit,
) {
    // initialIsProValue is shown until the flow emits, so the first frame does not flash the
    // upgrade button for a user who is already pro.
    val isPro by isProFlow.collectAsStateLifecycleAware(initialIsProValue)
    // No initial value is passed, so this is a nullable Boolean. The check further down uses ==
    // true, so null is treated the same as false.
    val scanInstanceAvailable by scanInstanceAvailableStateFlow.collectAsStateLifecycleAware()
    // The caller's modifier comes first, so its size or placement rules apply before the surface
    // background and horizontal padding added here.
    ConstraintLayout(
        modifier
            .background(ASBTheme.colors.surface)
            .padding(
                horizontal = dimensionResource(R.dimen.homepage_hpadding_small)
            )
            .wrapContentHeight()
            .fillMaxWidth()
    ) {

        // Despite its name, btnAccount is attached to the app-name Text. btnUpgrade and actionsRow
        // are attached to the upgrade Button and the action Row.
        val (btnAccount, btnUpgrade, actionsRow) = createRefs()
        Text(
            text = stringResource(id = R.string.app_name),
            color = ASBTheme.colors.onSurface,
            modifier = Modifier
                .constrainAs(btnAccount) {
                    // Linking the top and bottom to the parent centres the name vertically, and
                    // the padding that follows sets the bar's minimum height.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(
                    start = dimensionResource(R.dimen.appname_padding_start),
                    top = dimensionResource(R.dimen.appname_padding_vertical),
                    bottom = dimensionResource(R.dimen.appname_padding_vertical)
                ),
            style = homeType.h2
        )

        // UpgradeManager.available is read during composition. When it is false, the button and
        // its ripple provider are not composed at all.
        if (UpgradeManager.available) {
            // BlackRippleTheme applies only inside this block, so only the upgrade button's ripple
            // uses it.
            CompositionLocalProvider(LocalRippleTheme provides BlackRippleTheme) {
                Button(
                    onClick = { onUpgradeBtn() },
                    modifier = Modifier
                        .alpha(if (isPro) 0f else 1f)
                        .padding(start = dimensionResource(R.dimen.homepage_hpadding_small))
                        .height(dimensionResource(R.dimen.icon_size_default))
                        .constrainAs(btnUpgrade) {
                            // The upgrade button starts at the end of the app name, and linking it
                            // to the parent's top and bottom centres it vertically.
                            start.linkTo(btnAccount.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    enabled = !isPro,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand,
                        contentColor = ASBTheme.colors.onBrand
                    ),
                    contentPadding = PaddingValues(
                        horizontal = dimensionResource(R.dimen.widget_padding_default),
                        vertical = dimensionResource(R.dimen.widget_padding_none)
                    )
                ) {
                    // The label comes from a string resource, so it follows the device locale.
                    Text(text = stringResource(id = R.string.upgrade_button))
                }
            }
        }


        Row(
            modifier = Modifier.constrainAs(actionsRow) {
                // The row is pinned to the end and takes its vertical bounds from btnUpgrade, so
                // the menu icons line up with the upgrade button.
                end.linkTo(parent.end)
                top.linkTo(btnUpgrade.top)
                bottom.linkTo(btnUpgrade.bottom)
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The card needs all of these to hold: the security scan is available, onboarding was
            // skipped, and both scanInstanceAvailable and showScanToast are true.
            if (securityScanAvailable) {
                if (OnboardinManager.getIsSkipped(LocalContext.current)) {
                    // Comparing with == true turns null into false. For example, a null
                    // showScanToast hides the card even when an instance is available.
                    if (scanInstanceAvailable == true && showScanToast == true) {
                        // This Card has no click handler, so it only displays the text and
                        // chevron.
                        Card(
                            shape = RoundedCornerShape(dimensionResource(R.dimen.homepage_address_bar_rounded_corner)),
                            backgroundColor = ASBTheme.colors.surface
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.custom_dialog_content_padding))
                                    .align(Alignment.CenterVertically)
                            ) {
                                Text(
                                    text = stringResource(id = R.string.ssp_scan_results),
                                    color = ASBTheme.colors.onSurface,
                                    style = settingsType.subtitle1
                                )
                                // A null contentDescription tells accessibility services the
                                // chevron is decorative.
                                Icon(
                                    painter = painterResource(R.drawable.ic_mode_settings_chevron_right),
                                    contentDescription = null
                                )
                            }
                        }

                    }
                }
            }

            // The anti-track button appears only when atAvailable is true, and atAvailable is also
            // passed to the menu.
            if (atAvailable) {
                val atModifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(R.dimen.homepage_outer_box))
                // The ripple is unbounded, with a radius equal to homepage_outer_box. The circle
                // clip on atModifier sets the touch area's shape.
                AtButton(
                    atModifier.clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.homepage_outer_box)
                        ),
                        enabled = true,
                        role = Role.Button,
                        onClick = onAntiTrackSettingsClick
                    )
                )
            }
            // The menu uses the same circular clip and size as the anti-track button, so both
            // icons have equal hit areas.
            val menuModifier = Modifier
                .clip(CircleShape)
                .size(dimensionResource(R.dimen.homepage_outer_box))
            // Only zoneId equal to 2L gives true. For example, 2L gives true, while 1L or null
            // gives false. This value is passed to the menu as its third argument.
            val isPrivateZone: Boolean =
                when {
                    zoneId == null -> false
                    else -> zoneId == 2L
                }
            // The arguments are positional. Only isPrivateZone and atAvailable vary here, and every other flag
            // is a fixed literal.
            BrowserMenuDropdown(
                menuModifier,
                false,
                isPrivateZone,
                atAvailable,
                false,
                false,
                onNewTabMenu,
                onBookmarksMenu,
                {},
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                onAntiTrackStatsClick
            )
        }
    }
}
