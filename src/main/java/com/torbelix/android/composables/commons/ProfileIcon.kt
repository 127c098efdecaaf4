package com.torbelix.android.composables.commons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.distinctUntilChanged

import com.avast.android.core.account.AccountState
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Composable responsible for showing an account profile icon (defined by [iconDrawable]) while
 * collecting the current [accountStateFlow] (starting from [storedAccountState]).
 *
 * An extra badge can be shown at the bottom-end corner of the icon: [syncDrawable] if given,
 * otherwise the badge resource of [accountBadge] when it is not 0.
 *
 * @param [modifier] optional modifier. Defaults to [Modifier].
 * @param [accountStateFlow] account authentication state.
 * @param [storedAccountState] stored account state.
 * @param [accountBadge] mediator for the account badge.
 * @param [profileIconSize] size of the icon (width == height).
 * @param [iconDrawable] drawable used as icon base.
 * @param [syncDrawable] drawable to be used as sync badge over the profile icon (defaults to null).
 * @param [testTag] test tag to be applied to the outer container and its children - not touching
 * accessibility (defaults to "profile_icon").
 */
@Composable
fun ProfileIcon(
    modifier: Modifier = Modifier,
    accountStateFlow: SharedFlow<AccountState>,
    storedAccountState: AccountState?,
    accountBadge: AccountBadgeMediator,
    profileIconSize: Dp,
    iconDrawable: Painter,
    syncDrawable: Painter? = null,
    testTag: String = "profile_icon"
) {
    accountStateFlow.collectAsStateLifecycleAware(storedAccountState)
    // distinctUntilChanged stops repeated equal badge values from recomposing; the mediator's
    // current badge is used until the LiveData first emits.
    val accountBadgeValue = accountBadge.distinctUntilChanged().observeAsState(accountBadge.badge)
    // The sync drawable always takes precedence over the account badge. A badge value of 0 means
    // no badge; any other value is loaded as a drawable resource id.
    val accountBadgeDrawable = syncDrawable ?: if (accountBadgeValue.value?.equals(0) != true) {
        painterResource(id = accountBadgeValue.value!!)
    } else null

    // The outer box carries the caller's modifier and test tag; the children derive their tags
    // from it with the _icon and _sync_badge suffixes.
    Box(
        modifier = modifier.testTag(testTag)
    ) {
        // Clip comes before background so the surface fill is circular; the border uses the same
        // CircleShape to outline it.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(profileIconSize)
                .clip(CircleShape)
                .background(ASBTheme.colors.surface)
                .border(
                    border = BorderStroke(
                        width = dimensionResource(id = R.dimen.border_width_slim),
                        color = ASBTheme.colors.onBackgroundExtraLight
                    ),
                    shape = CircleShape
                )
        ) {
            // The icon is tinted with the accent color, so the drawable's own colors are replaced.
            Icon(
                // Profile icon drawable.
                painter = iconDrawable,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag("${testTag}_icon"),
                tint = ASBTheme.colors.accent
            )
            // Badge / sync drawable, if any.
            if (accountBadgeDrawable != null) {
                // The sync drawable and the account badge share the _sync_badge test tag, so tests
                // cannot tell them apart by tag.
                Image(
                    // Badge / sync drawable.
                    painter = accountBadgeDrawable,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(dimensionResource(id = R.dimen.icon_size_extra_small))
                        .testTag("${testTag}_sync_badge")
                )
            }

        }
    }
}

@Preview
@Composable
fun ProfileIconPreview() {
    // This flow never emits, so the preview stays on the stored SIGNED_IN state.
    val accountStateFlow = MutableSharedFlow<AccountState>()
    val storedAccountState = AccountState.SIGNED_IN
    val accountBadge = AccountBadgeMediator()
    val profileIconSize = dimensionResource(id = R.dimen.homepage_header_button_size)
    val iconDrawable = painterResource(id = R.drawable.ic_profile_small)

    ProfileIcon(
        accountStateFlow = accountStateFlow,
        storedAccountState = storedAccountState,
        accountBadge = accountBadge,
        profileIconSize = profileIconSize,
        iconDrawable = iconDrawable
    )
}
