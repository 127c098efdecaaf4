/*
 * Backs the account settings screen by exposing the account, sync-confirmation, pro-feature and
 * rewards state as flows, and by running sign-out and data wiping. Rewards flows come from
 * RewardsRepository and are shared through stateIn on viewModelScope. Account and pro state are
 * read from ClientVM. Header and pro texts are built by MyAccountUtils, with stored values used
 * when the caller passes null. The wallet key from the last pro-feature lookup is kept in
 * SavedStateHandle.
 */
package com.torbelix.android.fragments.main.settings

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.components.MyAccountUtils
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.reward.RewardManager
import com.torbelix.android.reward.repo.RewardsRepository
import com.torbelix.android.sync.BrowserSyncManager
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.BrandedInitializer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

/**
 * Hilt constructs this ViewModel and injects every constructor dependency, including the
 * SavedStateHandle that holds the wallet key.
 */
@HiltViewModel
class MyAccountViewModel @Inject constructor(
        private val savedStateHandle: SavedStateHandle,
        private val rewardsRepo: RewardsRepository,
        private val zoneRepository: ZoneRepository,
        private val clientVM: ClientVM,
        private val analyticsManager: AnalyticsManager,
        private val metaFsManager: MetaFsManager,
        private val browserSyncManager: BrowserSyncManager,
        private val accountManager: AccountManager,
        private val billingManager: BillingManager,
        private val rewardManager: RewardManager
    ) : ViewModel() {

    companion object {
        /**
         * Saved-state key for walletKey, so the value is restored along with the handle's saved
         * state.
         */
        const val KEY_WALLET_KEY = "Key.MyAccountViewModel.WalletKey";
    }

    private val syncConfirmationStateFlow = browserSyncManager.syncState.syncConfirmationState

    val syncConfirmationState: StateFlow<Int>
        get() = syncConfirmationStateFlow


    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 seconds after the last collector
     * leaves, so a quick resubscribe such as a rotation does not restart it; it reads false until
     * the repository emits.
     */
    val hasNewRewardsStateFlow = rewardsRepo
            .loadHasNewReward()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = false
            )


    /**
     * combine emits only after both the account flow and the sync flow have emitted, so collectors
     * see null paired with 0 until then.
     */
    val accountDetailsStateFlow = clientVM.account.combine(syncConfirmationStateFlow) { a, s -> a to s }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null to 0
            )

    // Opening the account screen marks the rewards as seen
    init {
        // This runs once per ViewModel instance; the new-reward count is cleared before the
        // unprocessed rewards are cleared.
        viewModelScope.launch {
            rewardsRepo.clearNewRewardCount()
            rewardsRepo.clearUnprocessed()
        }
    }

    val rewardsHistoryStateFlow = rewardsRepo
            .loadRewardsHistory()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )


    val accountState: MutableSharedFlow<AccountState>
        get() = clientVM.state;

    /**
     * updateProFeature writes this value, and reads go straight to the SavedStateHandle, so it is
     * null until that call or a restored state sets it.
     */
    var walletKey: String?
        get() = savedStateHandle.get(KEY_WALLET_KEY)
        set(value) = savedStateHandle.set(KEY_WALLET_KEY, value)


    val proFeature: StateFlow<ProFeature?>
        get() = clientVM.proFeature

    val proFlow: StateFlow<Boolean>
        get() = clientVM.getProFlow()


    val rewardsAvailable: Boolean
        get() = rewardManager.available;

    val storedAccountState: AccountState?
        get() = clientVM.currentAccount?.state

    fun clearAllData(){
        // This is fire-and-forget: it returns at once, the work runs on the sync thread, and
        // nothing happens if there are no zone IDs.
        AppExecutor.launchOnSyncThread {
            // For each zone the tabs are closed, then the history is cleared, then the cookies are
            // removed.
            for (zoneId in zoneRepository.getZoneIds()) {
                zoneRepository.closeTabs(zoneId)
                metaFsManager.historyHelper.clearForZone(zoneId)
                metaFsManager.cookieHelper.nukeZone(zoneId)
            }
       }

    }

    fun signOutAsync(screen: TrackedScreen, callback: () -> Unit = {}) {
        // The onboarding flag is cleared synchronously, before any of the asynchronous sign-out
        // work starts.
        BrandedInitializer.clearOnboardingSignInRequiredFlag(AppVM.app)

        viewModelScope.launch {
            // The IO job is joined, so the analytics event and the callback run only after
            // sign-out, license unwiring and the client reset have finished.
            launch(Dispatchers.IO) {
                accountManager.signOutAsync()


                // The current license ticket is read first and then passed to unwireAccount.
                val licenseTicket = billingManager.license.licenseTicket
                billingManager.license.unwireAccount(licenseTicket)
                clientVM.reset()
            }.join()
            analyticsManager.recordInteraction(screen, "log_out")
            callback()
        }

    }

    fun updateAccountHeader(
            context: Context,
            clientAccount: BrowserAccount?,
            syncConfirmationState: Int,
            isSyncOn: Boolean,
            isSyncAvailable: Boolean,
            isUsedOnSettingsScreen: Boolean = false
    ): Pair<String, String?> {
        // A null clientAccount falls back to clientVM.storedAccount, for example before the
        // account flow has emitted.
        return MyAccountUtils.getAccountHeaderResources(
                context,
                isUsedOnSettingsScreen,
                clientAccount ?: clientVM.storedAccount,
                syncConfirmationState,
                isSyncOn,
                isSyncAvailable
        )
    }


    /**
     * @return the pro feature resources; the third one is the wallet key
     */
    fun updateProFeature(context: Context, clientProFeature: ProFeature?): Triple<String?, String?, String?> {
        val proOffer: ProOffer?
        val proFeature = clientProFeature ?: clientVM.storedProFeature
        // The SKU is kept only for a non-null, valid feature; isNotBlank rejects null, empty and
        // whitespace values, so the !! on the next branch is never reached with null.
        val sku = if (proFeature != null && proFeature.valid) proFeature.sku else null
        if (StringUtils.isNotBlank(sku)) {
            proOffer = billingManager.offer.getOffer(sku!!)
        } else {
            proOffer = null
        }

        // apply returns the same triple after storing its third element, the wallet key, in
        // walletKey.
        return MyAccountUtils.getProFeatureResources(context, proFeature, proOffer).apply {
            walletKey = third
        }
    }
}
