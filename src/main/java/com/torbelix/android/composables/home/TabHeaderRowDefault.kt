/*
 * Builds the home screen's top header: an account button on the left, an optional upgrade button
 * beside it, and on the right a cluster holding an optional scan-results card, an optional
 * anti-tracking button and the browser menu dropdown. Pro status and scan availability come from
 * state flows collected with lifecycle awareness, so the row recomposes when either changes.
 * Account state is passed straight through to the account button. A ConstraintLayout places the
 * three parts, with the left and right parts centred vertically on the upgrade button. Every click
 * is forwarded to a lambda supplied by the caller.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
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
import com.torbelix.android.ui.R
import com.torbelix.android.composables.commons.AccountButton
import com.torbelix.android.composables.commons.AtButton
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.logic.OnboardinManager
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.settingsType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The nullable inputs are only ever compared against a concrete value. A null showScanToast hides
 * the scan card just as false does, and a null zoneId makes the menu non-private.
 */
@Composable
internal fun TabHeaderRowDefault(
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

    // Seeding the state with initialIsProValue lets the first frame use the pro status the caller
    // already knows, instead of waiting for the flow. The collected value then controls both the
    // visibility and the enabled state of the upgrade button.
    val isPro : Boolean by isProFlow.collectAsStateLifecycleAware(initial = initialIsProValue)
    // This state has no explicit initial value. Below it is compared with == true, so until the
    // flow reports true the scan card stays hidden.
    val scanInstanceAvailable : Boolean? by scanInstanceAvailableStateFlow.collectAsStateLifecycleAware()

    // The background comes before the padding, so the padded margin is coloured too. fillMaxWidth
    // lets the parent span the screen, which is what lets end.linkTo(parent.end) push the right
    // cluster to the far edge.
    val rowModifier = modifier
        .background(ASBTheme.colors.background)
        .padding(horizontal = dimensionResource(id = R.dimen.homepage_hpadding_small))
        .wrapContentHeight()
        .fillMaxWidth()

    ConstraintLayout(
        modifier = rowModifier,
    ) {

        // btnUpgrade is the vertical anchor for both btnAccount and btnLast. Changing its
        // constraints moves the whole row's alignment.
        val (btnAccount, btnUpgrade, btnLast) = createRefs()

        // The clip comes before clickable, so the unbounded ripple of radius homepage_outer_box is
        // still cut to the circular button shape.
        AccountButton(
            modifier = Modifier
                .clip(CircleShape)
                .size(dimensionResource(id = R.dimen.homepage_outer_box))
                .constrainAs(btnAccount) {
                    // Links top and bottom to the upgrade button rather than to the parent. That
                    // centres the account button on the upgrade button's vertical midpoint.
                    start.linkTo(parent.start)
                    top.linkTo(btnUpgrade.top)
                    bottom.linkTo(btnUpgrade.bottom)
                }
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication =
                    rememberRipple(
                        bounded = false,
                        radius = dimensionResource(id = R.dimen.homepage_outer_box),
                    ),
                    enabled = true,
                    role = Role.Button,
                    onClick = onAccountBtn
                ),
            // The button only collects the flow into a nullable state, so null emissions are fine.
            accountSharedFlow = @Suppress("UNCHECKED_CAST") (accountSharedFlow as SharedFlow<AccountState>),
            state = storedAccountState,
            mediator = accountBadge,
        )

        // The upgrade button is composed only when UpgradeManager.available is true. The check
        // reads a global rather than a parameter, so its value is not driven by this composable's
        // inputs.
        if (UpgradeManager.available) {
            // The override of LocalRippleTheme applies only inside this block. Ripples on the
            // account button and the right cluster keep the surrounding theme.
            CompositionLocalProvider(
                LocalRippleTheme provides BlackRippleTheme
            ) {
                // When isPro is true, alpha becomes 0.0f and enabled becomes false. The button
                // keeps its measured space and its role as the layout anchor, but it is invisible
                // and ignores taps. When isPro is false, it is fully opaque and clickable.
                Button(
                    onClick = { onUpgradeBtn() },
                    modifier = Modifier
                        .alpha(if (isPro) 0.0f else 1.0f)
                        .padding(start = dimensionResource(id = R.dimen.homepage_hpadding_small))
                        .height(dimensionResource(id = R.dimen.icon_size_default))
                        .constrainAs(btnUpgrade) {
                            // The upgrade button sits to the right of the account button, with the
                            // start padding above as the gap. It is centred vertically within the
                            // parent.
                            start.linkTo(btnAccount.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    enabled = !isPro,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand,
                        contentColor = ASBTheme.colors.onBrand),
                    contentPadding = PaddingValues(horizontal = dimensionResource(id = R.dimen.widget_padding_default),
                        vertical = dimensionResource(id = R.dimen.widget_padding_none)),
                    content = {
                        Text(
                            text = stringResource(id = R.string.buy_now_name),
                            modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.custom_dialog_content_padding),
                                vertical = dimensionResource(id = R.dimen.widget_padding_none)),
                            color = ASBTheme.colors.onBrand,
                            style = ASBTheme.typo.body2
                        )
                    })
            }
        }

        // This row is pinned to the parent's end. Its children are laid out left to right as the
        // scan card, the anti-tracking button and the menu, all centred vertically.
        Row(
            modifier = Modifier.constrainAs(btnLast) {
                end.linkTo(parent.end)
                top.linkTo(btnUpgrade.top)
                bottom.linkTo(btnUpgrade.bottom)
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first condition needs the scan feature to be available and OnboardinManager to
            // report the onboarding as skipped for the current context. Only then are the two
            // collected flags checked.
            if (securityScanAvailable && OnboardinManager.getIsSkipped(LocalContext.current)) {
                // Both values are nullable, so each is compared with == true. The card appears
                // only when both are exactly true, and a null or false in either one hides it.
                if (scanInstanceAvailable == true && showScanToast == true) {
                    Card(
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.homepage_address_bar_rounded_corner)),
                        backgroundColor = ASBTheme.colors.surface,
                    ) {
                        // The inner padding keeps the text and chevron away from the card's
                        // rounded corners.
                        Row(
                            modifier = Modifier
                                .padding(dimensionResource(id = R.dimen.custom_dialog_content_padding))
                                .align(Alignment.CenterVertically),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The label comes from a string resource and uses the settings
                            // typography, not ASBTheme.typo.
                            Text(
                                text = stringResource(id = R.string.ssp_scan_results),
                                color = ASBTheme.colors.onSurface,
                                style = settingsType.subtitle1,
                            )

                            // With a null contentDescription the chevron is treated as decorative
                            // by accessibility services. The text beside it carries the meaning.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_mode_settings_chevron_right),
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
            // The anti-tracking button is shown only when atAvailable is true. A tap calls
            // onAntiTrackSettingsClick, while the stats action is passed to the menu below.
            if (atAvailable) {
                AtButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(dimensionResource(id = R.dimen.homepage_outer_box))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication =
                            rememberRipple(
                                bounded = false,
                                radius = dimensionResource(id = R.dimen.homepage_outer_box),
                            ),
                            enabled = true,
                            role = Role.Button,
                            onClick = onAntiTrackSettingsClick
                        ),
                )
            }

            // private is true only when zoneId equals 2L, and null or any other value gives false.
            // atAvailable is passed on as well, so the menu can match the anti-tracking button's
            // presence. forBrowser is false for this home-screen use.
            BrowserMenuDropdown(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.homepage_outer_box)),
                forBrowser = false,
                private = (zoneId == 2L),
                atAvailable = atAvailable,
                onNewTabMenu = onNewTabMenu,
                onBookmarksMenu = onBookmarksMenu,
                onHistoryMenu = onHistoryMenu,
                onDownloadsMenu = onDownloadsMenu,
                onSettingsMenu = onSettingsMenu,
                onBrowserTipsMenu = onBrowserTipsMenu,
                onAntiTrackStatsMenu = onAntiTrackStatsClick,
            )

        }
    }
}
