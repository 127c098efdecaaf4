/*
 * Renders a scrollable rewards page inside a collapsing app bar, with an account header, a rewards
 * heading and three tappable rows for referral, promo codes and reward history. MyAccountViewModel
 * supplies pro status, a new-reward flag and cached account details, all collected
 * lifecycle-aware, and SyncViewModel supplies the sync flags. On every recomposition the header's
 * title and description are rebuilt from these values through updateAccountHeader. Navigation is
 * left to the callback lambdas the caller passes in.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.rewardsType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Both view models default to viewModel(), so a caller can inject its own instances; view is only
 * handed on to CollapsingAppBarScreen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsScreen(
    view: View,
    myAccountViewModel: MyAccountViewModel = viewModel(),
    syncVM: SyncViewModel = viewModel(),
    onRewardsClick: () -> Unit,
    onClickSync: () -> Unit,
    onReferAFriendClick: () -> Unit,
    onPromoCodesClick: () -> Unit,
    onRewardHistoryClick: () -> Unit
) {
    // This is the composition's current Context, used only to build the header strings.
    val activity = LocalContext.current
    // Reading through the by delegates means any new emission from these flows recomposes the
    // screen.
    val isPro by myAccountViewModel.proFlow.collectAsStateLifecycleAware()
    val hasReward by myAccountViewModel.hasNewRewardsStateFlow.collectAsStateLifecycleAware()

    val accountDetails by myAccountViewModel.accountDetailsStateFlow
        .collectAsStateLifecycleAware()
    // accountDetails is a pair: first holds the account and second is passed on as
    // syncConfirmationState.
    val cachedAccount = accountDetails.first
    val cachedRewards = accountDetails.second

    // Not wrapped in remember, so the header text is recomputed on every recomposition from the
    // current account, reward and sync values.
    val (headerTitle, headerDescription) = myAccountViewModel.updateAccountHeader(
        context = activity,
        clientAccount = cachedAccount,
        syncConfirmationState = cachedRewards,
        isSyncOn = syncVM.isSyncOn,
        isSyncAvailable = syncVM.isSyncAvailable,
    )

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.settings_my_account),
        appBarWithIcon = true,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            // The header's own rewards tap is a no-op here, while its settings tap calls
            // onRewardsClick and a tap on the header itself calls onClickSync; onSettings = false
            // tells the header it is not on the settings screen.
            MyAccountHeader(
                accountShared = myAccountViewModel.accountState,
                storedAccountState = myAccountViewModel.storedAccountState,
                pro = isPro,
                syncOn = syncVM.isSyncOn,
                title = headerTitle,
                description = headerDescription,
                onSettings = false,
                hasReward = hasReward,
                onSettingsClick = onRewardsClick,
                onRewardsClick = {},
                onClickHeader = onClickSync,
                rewardAvailable = myAccountViewModel.rewardsAvailable
            )
            // The start and top padding use gs_menu_side and the bottom uses the smaller vertical
            // item padding, which lines the heading up with the rows below it.
            Text(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.gs_menu_side),
                    top = dimensionResource(id = R.dimen.gs_menu_side),
                    bottom = dimensionResource(id = R.dimen.gs_menu_item_padding_vertical),
                ),
                text = stringResource(id = R.string.myaccount_rewards),
                style = rewardsType.h1,
                color = ASBTheme.colors.onBackground
            )
            // All three rows share the default icon size and the accent tint and differ only in
            // icon, strings and callback; each onClick wraps its callback in a new lambda.
            ActionWidget(
                leftIconResource = R.drawable.ic_giftbox,
                leftIconSize = dimensionResource(id = R.dimen.icon_size_default),
                leftIconTint = ASBTheme.colors.accent,
                title = stringResource(id = R.string.myaccount_rewards_refer_title),
                subtitle = stringResource(id = R.string.myaccount_rewards_refer_body),
                onClick = { onReferAFriendClick() }
            )
            ActionWidget(
                leftIconResource = R.drawable.ic_promo_code,
                leftIconSize = dimensionResource(id = R.dimen.icon_size_default),
                leftIconTint = ASBTheme.colors.accent,
                title = stringResource(id = R.string.myaccount_rewards_promocode_title),
                subtitle = stringResource(id = R.string.myaccount_rewards_promocode_body),
                onClick = { onPromoCodesClick() }
            )
            // Last row, which opens reward history; its subtitle uses the header_body2 string.
            ActionWidget(
                leftIconResource = R.drawable.ic_rewards_history,
                leftIconSize = dimensionResource(id = R.dimen.icon_size_default),
                leftIconTint = ASBTheme.colors.accent,
                title = stringResource(id = R.string.myaccount_history_header_title),
                subtitle = stringResource(id = R.string.myaccount_history_header_body2),
                onClick = { onRewardHistoryClick() }
            )
        }
    }
}
