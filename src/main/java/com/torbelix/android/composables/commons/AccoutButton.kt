/*
 * Renders an account button as a Box that wraps ProfileIcon and replaces the accessibility
 * semantics of its whole subtree with one content description. The account state flow and the
 * stored state pass straight through to ProfileIcon. A null mediator or painter falls back to the
 * defaults, and a sync painter is supplied only when syncOn is set.
 */
package com.torbelix.android.composables.commons

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import com.avast.android.core.account.AccountState
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.ui.R
import kotlinx.coroutines.flow.SharedFlow

/**
 * Account button with an optional sync icon shown when [syncOn] is set.
 */
@Composable
fun AccountButton(
    modifier: Modifier = Modifier,
    accountSharedFlow: SharedFlow<AccountState>,
    state: AccountState?,
    mediator: AccountBadgeMediator? = AccountBadgeMediator(),
    innerBoxSize: Dp = dimensionResource(id = R.dimen.homepage_inner_box),
    painter: Painter? = painterResource(id = R.drawable.ic_profile_small),
    profileIconSize: Dp = dimensionResource(id = R.dimen.homepage_header_button_size),
    @StringRes contentDescr: Int? = R.string.acc_my_account,
    syncOn: Boolean = false,
    testTag: String? = "account_button"
) {
    // The context is read during composition because the semantics lambda is not composable, so it
    // resolves the string with getString.
    val context = LocalContext.current
    Box(modifier = modifier
        .clearAndSetSemantics {
            // A null contentDescr still clears the child semantics but sets no label.
            contentDescr?.also {
                contentDescription = context.getString(it)
            }
        }) {
        // When syncOn is false, ProfileIcon receives a null syncDrawable.
        val syncDrawable = when (syncOn) {
            true -> painterResource(id = R.drawable.ic_sync)
            false -> null
        }
        // The icon's tag is derived from testTag, so the default becomes "account_button_icon".
        ProfileIcon(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.addressbar_hmargin))
                .size(innerBoxSize)
                .align(Alignment.Center),
            accountStateFlow = accountSharedFlow,
            storedAccountState = state,
            accountBadge = mediator ?: AccountBadgeMediator(),
            profileIconSize = profileIconSize,
            iconDrawable = painter ?: painterResource(id = R.drawable.ic_profile_small),
            syncDrawable = syncDrawable,
            testTag = "${testTag}_icon"
        )
    }
}
