/*
 * Holds the home screen's state and actions. Address-bar text, focus, scan availability and the
 * speed-dial column count live in SavedStateHandle, so they survive process recreation. Repository
 * data (zone, rewards, sync profile, speed dials, account and pro status) is exposed as flows,
 * mostly shared through stateIn or shareIn with a five-second WhileSubscribed window. Speed dials
 * come from speedDialsSharedFlow, pass through filterSpeedDials, which drops sponsored entries
 * while hideAds is set, and then through paginateSpeedDials, which trims, reports impressions and
 * orders them. Call setSpeedDialColumnCount before filtering, otherwise the stored default of 3
 * columns is used.
 */
package com.torbelix.android.fragments.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.avast.android.core.account.AccountState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.amp.tiles.data.repository.AmpRepository
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.IT
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.foreground.cards.CardConfigException
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.foreground.cards.SpeedDialCard
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.reward.repo.RewardsRepository
import com.torbelix.android.reward.repo.UnprocessedRewardEntity
import com.torbelix.android.securityscanner.SecurityScanManager
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val globalPropsRepo: GlobalPropsRepository,
    private val cardsRepository: CardsRepository,
    private val rewardsRepo: RewardsRepository,
    private val prefPropsRepo: PrefPropsRepository,
    private val atRepo: AntiTrackRepository,
    private val syncRepo: SyncRepository,
    private val ampRepo: AmpRepository,
    private val adBlockManager: AdBlockManager,
    private val securityScanManager: SecurityScanManager,
    private val antiTrackManager: AntiTrackManager,
    private val analyticsManager: AnalyticsManager,
    private val metaFsManager: MetaFsManager,
    private val clientVM: ClientVM,
) : ViewModel() {

    /**
     * Uses the same SavedStateHandle key as setAddressBarValue and addressBarValue, so every write
     * through those emits here.
     */
    val addressBarValueStateFlow: StateFlow<String> =
        savedStateHandle.getStateFlow("Key.HomeViewModel.Address.Bar.Value", "")

    val suggestionAddressBarValueStateFlow: StateFlow<String> =
        savedStateHandle.getStateFlow("Key.HomeViewModel.Suggestion.Address.Bar.Value", "")

    val scanInstanceAvailableStateFlow: StateFlow<Boolean> =
        savedStateHandle.getStateFlow("Key.HomeViewModel.Scan.Instance.Available", false)

    val focusAddressBarStateFlow: StateFlow<Boolean> =
        savedStateHandle.getStateFlow("Key.Home.Focus.Address.Bar", false)

    /**
     * Seeded with the stored zone read synchronously by initialZoneId, so collectors get a real
     * value at once. The upstream stays subscribed for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart the load.
     */
    val zoneId: StateFlow<Long> = globalPropsRepo.loadLong("zone.last.active")
        .stateIn(viewModelScope, WhileSubscribed(5000), initialZoneId)

    /**
     * Writes the key read by the speedDialColumnCount getter; nothing observes it as a flow, so
     * callers must read the getter again after changing it.
     */
    fun setSpeedDialColumnCount(count: Int) =
        savedStateHandle.set("Key.HomeViewModel.Speed.Dial.Column.Count", count)

    /**
     * Starts at false until the preference loads, although the stored default is true.
     */
    val showScanToastStateFlow: StateFlow<Boolean> = prefPropsRepo.loadBool("Key.Show.Scan.Toast", true)
        .stateIn(viewModelScope, WhileSubscribed(5000), false)

    val unprocessedRewardsStateFlow: StateFlow<UnprocessedRewardEntity?> =
        rewardsRepo.loadUnprocessedRewards()
            .stateIn(viewModelScope, WhileSubscribed(5000), null)

    /**
     * A replay of 1 gives late collectors the latest profile, which may be null, without another
     * repository load.
     */
    val defaultSyncProfileFlow: SharedFlow<SyncProfile?> =
        syncRepo.loadDefaultSyncProfile()
            .shareIn(viewModelScope, WhileSubscribed(5000), 1)

    /**
     * Not shared, so each collector opens its own repository subscription.
     */
    val hasNewRewards: Flow<Boolean> = rewardsRepo.loadHasNewReward()

    /**
     * Falls back to 3 columns when no count has been stored yet.
     */
    val speedDialColumnCount: Int
        get() = savedStateHandle.get<Int>("Key.HomeViewModel.Speed.Dial.Column.Count") ?: 3

    /**
     * Computed once from the current ad-block profile at construction, then kept current by the
     * collector started in init; only the STRICT ordinal sets it.
     */
    var hideAds: Boolean = adBlockManager.state.profileOrdinal == AdBlockProfile.STRICT.ordinal
    val speedDialsSharedFlow: SharedFlow<List<SpeedDial>?> = cardsRepository.loadSpeedDials()
        .shareIn(viewModelScope, WhileSubscribed(5000), 1)

    /**
     * Writes the key behind scanInstanceAvailableStateFlow, so assigning here also emits to that
     * flow.
     */
    var scanInstanceAvailable: Boolean
        get() = savedStateHandle.get<Boolean>("Key.HomeViewModel.Scan.Instance.Available") ?: false
        set(value) {
            savedStateHandle.set("Key.HomeViewModel.Scan.Instance.Available", value)
        }

    val seId: Long?
        get() = prefPropsRepo.getLong(PrefLiterals.SE_ID, 1L)

    /**
     * Comparing with true turns a null preference into false.
     */
    val showSearchSuggestionsDefaultValue: Boolean
        get() = prefPropsRepo.getBool(
            SearchSuggestionsManager.SHOW_SEARCH_SUGGESTIONS, true
        ) == true

    /**
     * Each access queries the repository again; the result is not cached.
     */
    val allTimeAntiTrackStatistics: List<TrackerEntity>
        get() = atRepo.getAntiTrackStatistics(Duration.ALL_TIME)

    val allTimeAntiFingerprintStatistics: Long
        get() = atRepo.getAntiFingerprintStatistics(Duration.ALL_TIME)

    val securityScanAvailable: Boolean
        get() = securityScanManager.available

    /**
     * Builds a new deck on every access. If populating or loading throws, an empty, unpopulated
     * deck is returned instead.
     */
    val promoCards: PromoCardDeck
        get() = try {
            PromoCardDeck()
                .populate()
                .load()
        } catch (e: CardConfigException) {
            { e.message }
            PromoCardDeck()
        } catch (e: Exception) {
            { e.message }
            PromoCardDeck()
        }

    val atAvailable: Boolean
        get() = antiTrackManager.available

    /**
     * Yields -1 when no zone is stored; the !! throws if the repository returns null.
     */
    val initialZoneId: Long
        get() = globalPropsRepo.getLong("zone.last.active", -1L)!!

    /**
     * These three getters read clientVM on every access rather than holding a copy.
     */
    val accountShareFlow: SharedFlow<AccountState>
        get() = clientVM.state

    val storedAccountState: AccountState?
        get() = clientVM.currentAccount?.state

    val proFlow: StateFlow<Boolean>
        get() = clientVM.getProFlow()

    private fun setAddressBarValue(value: String) {
        savedStateHandle.set("Key.HomeViewModel.Address.Bar.Value", value)
    }

    private fun setSuggestionAddressBarValue(value: String) {
        savedStateHandle.set("Key.HomeViewModel.Suggestion.Address.Bar.Value", value)
    }

    /**
     * Clears both address-bar texts and drops focus; each write emits on its matching StateFlow.
     */
    fun clearAddressBar() {
        setAddressBarValue("")
        setSuggestionAddressBarValue("")
        focusAddressBar = false
    }

    /**
     * The column count is the screen width divided by one card width plus padding on both sides,
     * using integer division. Example: 1080 px wide, 96 px cards and 12 px padding give 1080 / 120
     * = 9 columns.
     */
    fun setSpeedDialColumnCount(fragment: MainContentFragment) {
        val resources = fragment.requireActivity().resources
        val screenWidth = resources.displayMetrics.widthPixels
        val widthSize = resources.getDimensionPixelSize(R.dimen.speed_dial_width)
        val paddingSize = resources
            .getDimensionPixelSize(R.dimen.speed_dial_padding)
        setSpeedDialColumnCount(screenWidth / (widthSize + paddingSize * 2))
    }

    /**
     * The inner collection runs in the process lifecycle scope, so it stops when the app leaves
     * the STARTED state and starts again from the current profile when it returns.
     */
    init {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        viewModelScope
            .launch {
                val adBlockProfileOrdinal: Flow<Int> = adBlockManager.state.profileOrdinalFlow
                processLifecycleOwner.lifecycleScope.launch {
                    processLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        adBlockProfileOrdinal
                            .cancellable()
                            .collect { profile ->
                                hideAds = profile == AdBlockProfile.STRICT.ordinal
                            }
                    }
                }
                // Only a non-null scan sets the flag; a null scan never clears it back to false.
                securityScanManager.registerOngoingScanListener { scan ->
                    if (scan != null) {
                        scanInstanceAvailable = true
                    }
                }
            }
    }

    fun hideScanToast() {
        prefPropsRepo.set("Key.Show.Scan.Toast", false)
    }

    /**
     * Null or blank text returns before the clipboard is touched, and any failure is swallowed
     * without a toast. The label is shown in the confirmation message.
     */
    fun copyToClipboard(view: View, label: String, text: String?) {
        try {
            val clipboard = view.context
                .getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
            if (text == null || text.isBlank()) {
                return
            }
            val clip = ClipData.newPlainText(label, text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                view.context, "$label copied to clipboard", Toast.LENGTH_SHORT
            ).show()
        } catch (e: Throwable) {
            { "error adding $label --> $text to clipboard" }
        }
    }

    /**
     * True when at least one activity answers the speech-recognition intent; false when the
     * context has no package manager.
     */
    fun isSpeechRecognitionSupported(context: Context): Boolean {
        val pm = context.packageManager
        if (pm != null) {
            return pm.queryIntentActivities(
                Intent("android.speech.action.RECOGNIZE_SPEECH"), 0
            ).isNotEmpty()
        }
        return false
    }

    /**
     * Takes at most speedDialColumnCount - 1 entries from the front of the list, reports
     * impressions for sponsored ones, and wraps each non-null entry in a card whose priority is
     * 2000 - index if sponsored and 5000 + index otherwise. The cards are sorted with
     * HomeFragment.CARD_COMPARATOR. It returns the ordered entries and the window size; the list
     * can be shorter than that size when null entries are dropped.
     */
    fun paginateSpeedDials(
        speedDialColumnCount: Int,
        speedDialsList: List<SpeedDial?>?
    ): Pair<List<SpeedDial?>, Int> {
        val finalSpeedDialDataSet = ArrayList<SpeedDial?>()
        val staticCardData = ArrayList<StaticCardData>()
        if (speedDialsList != null) {
            finalSpeedDialDataSet.clear()
            finalSpeedDialDataSet.addAll(speedDialsList)
        }
        // Example: 6 columns and 8 entries give min(5, 8) = 5. With 0 columns the result is -1,
        // neither loop runs, and an empty list comes back.
        val speedDialCount =
            (speedDialColumnCount - 1).coerceAtMost(finalSpeedDialDataSet.size)
        // Impressions are fired on every call, so the same sponsored entries are reported again
        // each time this runs.
        for (index in 0 until speedDialCount) {
            val corporateOffer = finalSpeedDialDataSet[index]
            if (corporateOffer != null && corporateOffer.isSponsored) {
                finalSpeedDialDataSet[index]?.let { ampRepo.fireImpressionUrl(it) }
            }
        }
        var index = 0
        while (index < speedDialCount) {
            val currentStaticCardData = finalSpeedDialDataSet[index]
            if (currentStaticCardData != null) {
                val speedDialModel = SpeedDialCard(
                    currentStaticCardData.id,
                    StaticCardData.CARD_SD,
                    if (currentStaticCardData.isSponsored) 2000 - index else 5000 + index
                )
                speedDialModel.speedDial = currentStaticCardData
                staticCardData.add(speedDialModel)
            }
            index++
        }
        // The list is cleared and rebuilt only after sorting, so the entries come out in card
        // order rather than input order.
        staticCardData.sortWith(HomeFragment.CARD_COMPARATOR)
        finalSpeedDialDataSet.clear()
        for (model in staticCardData) {
            finalSpeedDialDataSet.add(model.speedDial)
        }
        return Pair(finalSpeedDialDataSet, speedDialCount)
    }

    /**
     * Passes twice the stored column count, so the default of 3 allows 5 entries. When hideAds is
     * set the list must be non-null because of !!; otherwise a null list yields an empty result.
     */
    fun filterSpeedDials(
        speedDialsList: List<SpeedDial>?
    ): Pair<List<SpeedDial?>, Int> {
        return if (hideAds) {
            val nonAds = speedDialsList!!.filter {
                !it.isSponsored
            }.filterNotNull()
            paginateSpeedDials(speedDialColumnCount * 2, nonAds)
        } else {
            paginateSpeedDials(speedDialColumnCount * 2, speedDialsList)
        }
    }

    /**
     * Reads the repository synchronously, unlike speedDialsSharedFlow.
     */
    fun getCachedSpeedDials(): List<SpeedDial> {
        return cardsRepository.getSpeedDials()
    }

    /**
     * An analytics event is recorded each time the bar gains focus, not when it loses it.
     */
    fun onAddressBarFocusChanged(hasFocus: Boolean) {
        focusAddressBar = hasFocus
        if (focusAddressBar) {
            analyticsManager.record(IT.BROWSER_SEARCHBAR)
        }
    }

    val addressBarValue: String
        get() = savedStateHandle.get<String>("Key.HomeViewModel.Address.Bar.Value") ?: ""

    val suggestionAddressBarValue: String
        get() = savedStateHandle.get<String>("Key.HomeViewModel.Suggestion.Address.Bar.Value") ?: ""

    fun setAddressBarInput(input: String) {
        setAddressBarValue(input)
    }

    fun setSuggestionAddressBarInput(input: String) {
        setSuggestionAddressBarValue(input)
    }

    var focusAddressBar: Boolean
        get() = savedStateHandle.get<Boolean>("Key.Home.Focus.Address.Bar") ?: false
        set(value) {
            savedStateHandle.set("Key.Home.Focus.Address.Bar", value)
        }

    /**
     * Suspends until the repository has processed the reward.
     */
    suspend fun processReward(unprocessed: UnprocessedRewardEntity) {
        rewardsRepo.processReward(unprocessed)
    }

    /**
     * Sponsored entries are removed through ampRepo and the rest through cardsRepository. take(1)
     * ends collection after the first emission, and viewModelScope cancels any pending removal
     * when the ViewModel is cleared.
     */
    fun removeSpeedDial(speedDial: SpeedDial) {
        if (speedDial.isSponsored) {
            ampRepo.removeAmp(speedDial)
                .take(1)
                .launchIn(viewModelScope)
        } else {
            cardsRepository.removeSpeedDial(speedDial)
                .take(1)
                .launchIn(viewModelScope)
        }
    }

    /**
     * Asks metaFsManager for the flow on every access.
     */
    val unseenDownloadCount: StateFlow<Int?>
        get() = metaFsManager.recentCount.getUnseenDownloadCount()

    class Placeholder
}
