/*
 * Renders the My Account settings screen in Compose. It collects reward, pro and account-detail
 * flows from MyAccountViewModel in a lifecycle-aware way and asks that view model to build the
 * header title and description. These feed a scrollable column under a collapsing app bar. The
 * column always shows MyAccountHeader, and adds a sign-out button only for a signed-in account.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * The view is handed to CollapsingAppBarScreen. The two callbacks go to the header unchanged. Both
 * view models default to viewModel(), so callers may pass their own.
 */
@ExperimentalMaterialApi
@Composable
fun MyAccountScreen(
    view: View,
    myAccountViewModel: MyAccountViewModel = viewModel(),
    authVM: AuthViewModel = viewModel(),
    onRewardsClick: () -> Unit,
    onClickHeader: () -> Unit
) {
    // Each by-delegate reads the current state, so a new emission recomposes this function.
    val hasReward by myAccountViewModel.hasNewRewardsStateFlow.collectAsStateLifecycleAware()
    val isPro by myAccountViewModel.proFlow.collectAsStateLifecycleAware()
    val accountDetails by myAccountViewModel.accountDetailsStateFlow.collectAsStateLifecycleAware()
    // accountDetails is a pair: first is the account, which may be null, and second is the
    // expired-days value passed to updateAccountHeader.
    val account: BrowserAccount? = accountDetails.first
    val expiredDays = accountDetails.second

    // This runs on every recomposition with the current context. Its result is destructured into
    // title and description, so it must return a two-component value. Both flag arguments are
    // fixed to false on this screen.
    val (accountTitle, accountDescription) = myAccountViewModel.updateAccountHeader(
        LocalContext.current, account, expiredDays, false, false
    )

    CollapsingAppBarScreen(
        Modifier,
        view,
        stringResource(id = R.string.settings_my_account),
        true
    ) {
        // rememberScrollState keeps the scroll position across recompositions.
        Column(
            Modifier
                .background(color = ASBTheme.colors.background)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The account and stored-account states are passed through uncollected. onSettings is
            // true while onSettingsClick is a no-op here.
            MyAccountHeader(
                accountShared = myAccountViewModel.accountState,
                storedAccountState = myAccountViewModel.storedAccountState,
                pro = isPro,
                title = accountTitle,
                description = accountDescription,
                onSettings = true,
                hasReward = hasReward,
                onSettingsClick = { },
                onRewardsClick = onRewardsClick,
                onClickHeader = onClickHeader,
                rewardAvailable = myAccountViewModel.rewardsAvailable
            )

            // The safe call makes a null account compare unequal, so no account and any
            // non-SIGNED_IN state both hide the button.
            if (account?.state == AccountState.SIGNED_IN) {
                // The click clears AuthViewModel before requesting the asynchronous sign-out,
                // tagged with this tab for tracking. The label is uppercased at runtime and drawn
                // white on the brand color.
                Button(
                    onClick = {
                        authVM.clear()
                        myAccountViewModel.signOutAsync(TrackedScreen.MyAccountSettingsTab)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.gs_menu_side),
                            vertical = dimensionResource(id = R.dimen.gs_menu_side)
                        ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand
                    ),
                    content = {
                        Text(
                            text = stringResource(id = R.string.settings_sign_out).uppercase(),
                            color = Color.White
                        )
                    }
                )
            }
        }
    }
}
