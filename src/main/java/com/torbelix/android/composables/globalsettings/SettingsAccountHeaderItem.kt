/*
 * Provides two overloads of the account section item. The no-argument one draws a plain titled
 * header. The other feeds account state, the sync flag, texts and callbacks into
 * SettingsAccountHeader. It also wraps myAccountViewModel in a SignOutAction, which handles
 * sign-out.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.composables.myaccount.SettingsAccountHeader
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.settingsType

@Composable
fun LazyItemScope.SettingsAccountHeaderItem() {
    // Only paddingBottom is given, so the top padding falls back to GlobalHeader's default, unlike
    // the About, Dev, General and Security headers.
    GlobalHeader(
        Modifier
            .testTag("account_header"),
        R.string.account_title,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom)
    )
}

/**
 * Account header item of the settings list; missing title or description are shown as empty text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LazyItemScope.SettingsAccountHeaderItem(
    account: BrowserAccount?,
    settingsVM: SettingsViewModel,
    headerTitle: String?,
    headerDescription: String?,
    onMyAccount: () -> Unit,
    bottomState: ModalBottomSheetState,
    onManageSubs: () -> Unit,
    myAccountViewModel: MyAccountViewModel,
) {
    // A null account yields a null state, which SettingsAccountHeader receives unchanged.
    val state = account?.state
    // Read as a plain property while composing, not collected as a stream here.
    val syncAvailable = settingsVM.isSyncAvailable
    // A new SignOutAction is built on every recomposition, and "account_account" is the tag UI
    // tests use for this header.
    SettingsAccountHeader(
        accountState = state,
        syncAvailable = syncAvailable,
        title = headerTitle ?: "",
        description = headerDescription ?: "",
        onClickHeader = onMyAccount,
        onSignOut = SignOutAction(myAccountViewModel),
        testTag = "account_account",
        bottomState = bottomState,
        navigateToManageSubs = onManageSubs,
    )
}
