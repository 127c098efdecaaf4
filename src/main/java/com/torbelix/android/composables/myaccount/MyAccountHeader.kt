/*
 * Draws the account header: a full-width clickable row with a profile button, a title and an
 * optional description, then an optional pro badge in the top-right corner, an optional two-tab
 * switch, and a closing divider. The caller owns all state: `onSettings` chooses the highlighted
 * tab, and every click goes out through the callbacks. The only thing this code keeps itself is a
 * remembered interaction source, shared by the row and the profile button. The account flow and
 * the stored account state go straight through to `AccountButton`.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.avast.android.core.account.AccountState
import com.torbelix.android.composables.commons.AccountButton
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.myAccountHeaderType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Account header: profile button with title and optional description, an optional pro badge and,
 * when [rewardAvailable] is set, a settings / rewards tab switch below it.
 */
@ExperimentalMaterialApi
@Composable
fun MyAccountHeader(
    accountShared : SharedFlow<AccountState>,
    storedAccountState : AccountState?,
    pro : Boolean,
    syncOn : Boolean = false,
    title : String,
    description: String?,
    onSettings : Boolean,
    hasReward : Boolean,
    onSettingsClick : () -> Unit = {},
    onRewardsClick : () -> Unit = {},
    onClickHeader : () -> Unit,
    rewardAvailable : Boolean,
    testTag : String = "my_account_widget",
) {
    // Every child test tag is this `testTag` plus a suffix, so changing the parameter renames all
    // of them at once. Tests that look up elements by tag must use the same base.
    Column(modifier = Modifier.testTag(testTag),
           verticalArrangement = Arrangement.Top
    ) {
        // A `Box` is used so the pro badge can be aligned to `TopEnd` on top of the full-width row
        // rather than placed after it.
        Box( Modifier.fillMaxWidth() ) {

            // Ripples made by `rememberRipple` inside this block take their colour and alpha from
            // `GreenRippleTheme` instead of the default ripple theme.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {

                // The row and the profile button share one interaction source. A press on the
                // avatar is emitted here too, so the row's indication and the circular ripple
                // react together. `remember` keeps the same source across recompositions; a new
                // source each time would lose a press that is still in progress.
                val interactionSource = remember { MutableInteractionSource() }

                // A tap anywhere in the row calls `onClickHeader`. `role` is null here, while the
                // avatar below declares `Role.Button` for accessibility.
                Row( Modifier.fillMaxWidth()
                                   .clickable(interactionSource = interactionSource,
                                              indication = LocalIndication.current,
                                              enabled = true,
                                              onClickLabel = null,
                                              role = null,
                                              onClick = { onClickHeader() } )
                                   .align(Alignment.Center)
                                   .testTag(testTag + "_row"),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The same dimension sets both the avatar's size and its ripple radius.
                    // Because `clip(CircleShape)` comes before `clickable`, the unbounded ripple
                    // is still cut to the circle.
                    val circleSize = dimensionResource( R.dimen.myaccount_icon_outer_box_size)
                    // The avatar calls the same `onClickHeader` as the row, so tapping it behaves
                    // like tapping the header.
                    AccountButton(
                        modifier = Modifier.padding( start= dimensionResource(R.dimen.gs_menu_item_padding),
                                                     top=dimensionResource(R.dimen.gs_menu_item_padding),
                                                     bottom= dimensionResource(R.dimen.gs_menu_item_padding))
                                           .clip(CircleShape)
                                           .size(circleSize)
                                           .clickable(interactionSource = interactionSource,
                                                      indication = rememberRipple(bounded = false, radius = circleSize),
                                                      enabled = true,
                                                      onClickLabel = null,
                                                      role = Role.Button,
                                                      onClick = onClickHeader),
                        accountSharedFlow = accountShared,
                        state = storedAccountState,
                        innerBoxSize = dimensionResource(R.dimen.icon_size_large),
                        painter = painterResource(R.drawable.ic_profile_small),
                        profileIconSize = dimensionResource(R.dimen.icon_size_med),
                        syncOn = syncOn,
                        testTag = testTag + "_profile_button"
                    )
                    // Title and description are stacked and centred vertically beside the avatar.
                    // Each one gets `myaccount_content_side` padding at the end.
                    Column( verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                     ) {
                        Text(
                            text = title,
                            modifier = Modifier.padding( end = dimensionResource( R.dimen.myaccount_content_side))
                                               .testTag(testTag + "_title"),
                            style = myAccountHeaderType.caption,
                            color = ASBTheme.colors.onBackground,
                        )
                        // If `description` is null, only the title is drawn. When `syncOn` is
                        // true, the description is tinted with the accent colour instead of the
                        // secondary colour.
                        description?.let{ Text(
                            text = description,
                            modifier = Modifier.padding( end = dimensionResource( R.dimen.myaccount_content_side))
                                               .testTag(testTag + "_description"),
                            style = myAccountHeaderType.subtitle1,
                            color = if(syncOn) ASBTheme.colors.accent else ASBTheme.colors.onBackgroundSecondary
                        ) }
                    }
                }

                // The badge needs both conditions. For example, `pro = true` with
                // `UpgradeManager.available = false` shows no badge. Only the bottom-start corner
                // is rounded, so the badge sits flush against the top and right edges of the box.
                if(UpgradeManager.available && pro) {
                    Text(
                        text = stringResource(R.string.pro),
                        modifier = Modifier.align(Alignment.TopEnd)
                                                 .background(color = ASBTheme.colors.accent,
                                                             shape = RoundedCornerShape(topStart = 0.dp,
                                                                                        topEnd = 0.dp,
                                                                                        bottomEnd = 0.dp,
                                                                                        bottomStart = dimensionResource( R.dimen.myaccount_sync_pro_badge_corner))
                                                 )
                                                 .padding(dimensionResource(R.dimen.myaccount_sync_pro_badge_padding))
                                                 .testTag(testTag + "_pro_badge"),
                        style = myAccountHeaderType.subtitle1,
                        color = ASBTheme.colors.onAccent,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // Without `rewardAvailable`, the header is just the row followed by the divider. The
        // `hasReward` badge also depends on this block, so it can appear only when the tabs are
        // shown.
        if(rewardAvailable){
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // A 100.dp corner radius is larger than half of any likely button height, so the track
            // is drawn as a pill with fully rounded ends behind both tabs.
            Row(modifier = Modifier.padding(start = dimensionResource(R.dimen.myaccount_tab_side),
                                            top = dimensionResource(R.dimen.myaccount_small_content_side),
                                            end = dimensionResource(R.dimen.myaccount_tab_side),
                                            bottom = dimensionResource(R.dimen.myaccount_content_side))
                                   .height(dimensionResource(R.dimen.myaccount_header_buttons_height))
                                   .background(ASBTheme.colors.onBackgroundLight, RoundedCornerShape(100.dp)),
                horizontalArrangement = Arrangement.Start
                ) {
                    // `fillMaxWidth(0.5f)` takes half of the row's width. The `Box` after it then
                    // fills whatever width is left, so the two tabs split the track evenly. When
                    // `onSettings` is true, this tab gets the brand background.
                    TextButton(modifier = Modifier.fillMaxWidth(0.5f)
                                                        .height(dimensionResource(R.dimen.myaccount_header_buttons_height))
                                                        .testTag(testTag + "_settings_button"),
                        onClick = { onSettingsClick() },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (onSettings) ASBTheme.colors.brand else Color.Transparent,
                            contentColor = if (onSettings) ASBTheme.colors.onAccent else ASBTheme.colors.onBackground
                        ),
                        shape = RoundedCornerShape(50.dp),
                    ){
                       // The localised title is uppercased, and it is limited to one line with an
                       // ellipsis so it fits the fixed button height.
                       Text(
                            text = stringResource(R.string.myaccount_settings_title).uppercase(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = myAccountHeaderType.button,
                            modifier = Modifier.height(dimensionResource( R.dimen.myaccount_header_buttons_height))
                                               .testTag(testTag + "_settings_button_text")
                       )
                    }
                    // This `Box` lets the gift badge be placed over the top-end corner of the
                    // rewards button.
                    Box(modifier = Modifier.fillMaxWidth()
                                           .height(dimensionResource(R.dimen.myaccount_header_buttons_height))){
                        // The colours are the inverse of the settings tab, so exactly one tab is
                        // highlighted at a time. With `onSettings = false`, rewards shows the
                        // brand colour and settings is transparent.
                        TextButton(modifier = Modifier.height(dimensionResource(R.dimen.myaccount_header_buttons_height))
                                                            .fillMaxWidth()
                                                            .align(Alignment.Center)
                                                            .testTag(testTag + "_rewards_button"),
                                   onClick = { onRewardsClick() },
                                   colors = ButtonDefaults.buttonColors(
                                       backgroundColor = if (!onSettings) ASBTheme.colors.brand else Color.Transparent,
                                       contentColor =   if (!onSettings) ASBTheme.colors.onAccent else ASBTheme.colors.onBackground
                                   ),
                                   shape = RoundedCornerShape(100.dp),
                        ){
                        // Same text treatment as the settings label: uppercased, one line,
                        // ellipsised at the fixed height.
                        Text(
                            text = stringResource(R.string.myaccount_rewards).uppercase(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = myAccountHeaderType.button,
                            modifier = Modifier.height(dimensionResource( R.dimen.myaccount_header_buttons_height))
                                               .testTag(testTag + "_rewards_button_text")
                        )
                        }
                        // The gift image has no content description, so accessibility services
                        // ignore it. The rewards button's text is still read out.
                        if (hasReward) {
                            Image(painter = painterResource(id = R.drawable.ic_giftbox_badge),
                                  contentDescription = null,
                                  modifier = Modifier.align(Alignment.TopEnd)
                                                           .size(dimensionResource(R.dimen.rewards_tab_badge_size))
                                                           .testTag(testTag + "_rewards_button_gift_badge")
                            )
                        }
                        }
                    }

                }
        }
        // The divider is drawn on every path, whether or not the tabs are shown.
        Divider()
    }
}

/**
 * Preview of the logged-out header with the tab switch visible.
 */
@ExperimentalMaterialApi
@Composable
@Preview
fun PreviewMyAccountHeader() {
    // The header reads `ASBTheme.colors`, so the preview has to be wrapped in the theme for those
    // colours to resolve.
    ASBTheme {
        // Positional arguments, in order: an empty flow that never emits, no stored state, not
        // pro, sync off, a title, a description, `onSettings = false` (so the rewards tab is
        // highlighted), and `hasReward = false` (so no gift badge).
        MyAccountHeader(
            MutableSharedFlow()
            , null, false
            , false
            , "Not logged in"
            , "Tap to open ID Safe"
            , false
            , false
            , onClickHeader = {}
            , rewardAvailable = true
            , onRewardsClick = {}
        )
    }
}
