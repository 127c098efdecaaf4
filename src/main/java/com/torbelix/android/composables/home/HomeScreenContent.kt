package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import com.torbelix.android.R
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.components.addressbar.AmpTilesViewModel
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.notifiable.NotifiableViewModel
import com.torbelix.android.composables.cm.CmCard
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.fragments.main.MainContentFragment
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.utils.LinkUtils
import kotlinx.coroutines.launch

internal class HomeScreenContent(
    val paddingValues: PaddingValues,
    val fragment: MainContentFragment,
    val homeVM: HomeViewModel,
    val zoneVM: ZoneViewModel,
    val privacyStatsVM: PrivacyStatisticsViewModel,
    val ampTilesVM: AmpTilesViewModel,
    val accountBadgeLD: AccountBadgeMediator,
    val onAccountBtn: () -> Unit,
    val onUpgradeBtn: () -> Unit,
    val onConfigureStats: () -> Unit,
    val onSearch: (TextView, Int, KeyEvent) -> Unit,
    val onAddressBarScanQr: () -> Unit,
    val onAddressBarMicrophone: () -> Unit,
    val navigateToCreateSpeedDialEditor: () -> Unit,
    val navigateFromTentaToAvast: () -> Unit,
    val onTentaSunsetCardClicked: () -> Unit,
    val openSE: () -> Unit,
    val onPromoCardLearnMoreClicked: (PromoCard) -> Unit,
    val onCardPositiveAction: (StaticCardData) -> Boolean,
    val onCardNegativeAction: (StaticCardData) -> Unit,
    val openBrowserFromSpeedDial: (SpeedDial?) -> Unit,
    val editSpeedDial: (SpeedDial?) -> Unit,
    val onAmpTileClick: (AmpTileView) -> Unit,
    val onAutoCompleteSuggestionClick: (String?) -> Unit,
    val setDoodle: (ImageFilterView) -> Unit,
    val onAntiTrackSettingsClick: () -> Unit,
    val onAntiTrackStatsClick: () -> Unit,
    val onNewTabMenu: () -> Unit,
    val onBookmarksMenu: () -> Unit,
    val onHistoryMenu: () -> Unit,
    val onDownloadsMenu: () -> Unit,
    val onSettingsMenu: () -> Unit,
    val onBrowserTipsMenu: () -> Unit,
    val zoneModelState: State<ZoneModel?>,
    val clearAddressBarFocus: () -> Unit,
    val view: View,
    val focusAddressBarState: State<Boolean>,
    val zoneIdState: State<Long?>,
    val addressBarValueState: State<String?>,
    val suggestionAddressBarValueState: State<String?>,
    val showCmCardState: State<Boolean>,
    val cmCardState: State<CmCard?>,
    val notifiableVM: NotifiableViewModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Remembered so the same interaction source survives recomposition and the clickable
        // modifier is not rebuilt with a new one.
        val interactionSource = remember {MutableInteractionSource()}
        // Only secure zones get the full new tab page; every other zone (or none) gets the private one
        if (zoneModelState.value?.preset == ZoneSecurityPreset.SECURE) {
            // A tap on any empty part of the new tab drops address bar focus and hides the
            // keyboard. The bottom padding keeps content clear of the surrounding scaffold.
            NewTab(
                Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, //no ripple
                        enabled = true,
                        onClick = {
                            clearAddressBarFocus()
                            view.hideKeyboard()
                        }
                    )
                    .padding(bottom = paddingValues.calculateBottomPadding()),
                fragment.host,
                focusAddressBarState.value,
                homeVM.isSpeechRecognitionSupported(LocalContext.current),
                homeVM.getSeId(),
                zoneIdState.value,
                addressBarValueState.value,
                suggestionAddressBarValueState.value,
                homeVM.getCachedSpeedDials(),
                homeVM.speedDialsSharedFlow,
                zoneVM.historyStateFlow,
                accountBadgeLD,
                homeVM.promoCards,
                privacyStatsVM.shouldShowStatistics(),
                homeVM.allTimeAntiTrackStatistics.size + homeVM.allTimeAntiFingerprintStatistics,
                homeVM.atAvailable,
                homeVM.showSearchSuggestionsDefaultValue,
                homeVM.securityScanAvailable,
                homeVM.showScanToastStateFlow,
                homeVM.scanInstanceAvailableStateFlow,
                homeVM.accountShareFlow,
                homeVM.getStoredAccountState(),
                homeVM.proFlow,
                homeVM.speedDialColumnCount,
                privacyStatsVM.buildStatDataList(),
                ampTilesVM.autoCompleteAmpTiles,
                ampTilesVM.autoCompleteAmpColCount,
                onAccountBtn,
                onUpgradeBtn,
                { modifier: Modifier -> privacyStatsVM.satDetailsCard(modifier)},
                onConfigureStats,
                onSearch,
                { modifier: Modifier -> homeVM.cmSearchBar(modifier)},
                { modifier: Modifier -> homeVM.quickToolbar(modifier)},
                onAddressBarScanQr,
                onAddressBarMicrophone,
                navigateToCreateSpeedDialEditor,
                navigateFromTentaToAvast,
                onTentaSunsetCardClicked,
                openSE,
                onPromoCardLearnMoreClicked,
                onCardPositiveAction,
                onCardNegativeAction,
                { modifier: Modifier -> homeVM.doodleCard(modifier, view)},
                openBrowserFromSpeedDial,
                editSpeedDial,
                { modifier: Modifier -> homeVM.speedDialsCard(modifier)},
                onAmpTileClick,
                { modifier: Modifier -> homeVM.ampRail(modifier)},
                onAutoCompleteSuggestionClick,
                setDoodle,
                onAntiTrackSettingsClick,
                onAntiTrackStatsClick,
                onNewTabMenu,
                onBookmarksMenu,
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                { modifier: Modifier -> homeVM.homeNewsCard(modifier)},
                { modifier: Modifier -> homeVM.homeNewsBar(modifier)},
            )
        } else {
            // The private tab needs a zone id: with any zone other than a secure one, or with no
            // zone model yet, zoneIdState must already hold a value or this throws.
            NewPrivateTab(
                null,
                fragment.host,
                zoneIdState.value!!,
                homeVM.atAvailable,
                homeVM.getSeId(),
                homeVM.showSearchSuggestionsDefaultValue,
                homeVM.isSpeechRecognitionSupported(LocalContext.current),
                addressBarValueState.value,
                suggestionAddressBarValueState.value,
                focusAddressBarState.value,
                ampTilesVM.autoCompleteAmpTiles,
                ampTilesVM.autoCompleteAmpColCount,
                zoneVM.historyStateFlow,
                onSearch,
                onAddressBarScanQr,
                onAddressBarMicrophone,
                { modifier: Modifier -> homeVM.cmSearchBar(modifier)},
                { modifier: Modifier -> homeVM.quickToolbarSubdued(modifier)},
                { homeVM.cmRadarCard() },
                openSE,
                onNewTabMenu,
                onBookmarksMenu,
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                onAntiTrackSettingsClick,
                onAntiTrackStatsClick,
                onAmpTileClick,
                { modifier: Modifier -> homeVM.ampRail(modifier)},
                onAutoCompleteSuggestionClick,
            )
        }

        // The card is kept off screen while the address bar has focus. Both states are read here,
        // so changing either one recomposes this check.
        if (showCmCardState.value && !focusAddressBarState.value) {
            // apply puts the card data fields (headerImage, title, body and the CTA texts) in
            // scope as resource ids. A null card or null card data renders nothing.
            cmCardState.value?.cardData?.apply {
                CmCard(
                    icon = painterResource(headerImage),
                    title = stringResource(title),
                    description = stringResource(body),
                    positiveCta = stringResource(positiveText),
                    negativeCta = stringResource(negativeText),
                    respondPositive = {
                        (fragment.activity as? MainActivity)?.also {
                            // The positive action needs the host activity to be a MainActivity;
                            // otherwise a tap does nothing. Only the session backup and breach
                            // monitor rule keys act on it, and any other rule key ignores the tap.
                            if (cmCardState.value?.ruleKeyResId == R.string.CM_BACKUP_SESSIONS) {
                                it.lifecycleScope.launch {
                                    // An existing secure backup is reused, and a new one is
                                    // encrypted only when extraction returns null. If both return
                                    // null, nothing is shared and the card stays unactioned.
                                    var secureBackup = notifiableVM.extractSecureBackup()
                                    if (secureBackup == null) {
                                        secureBackup = notifiableVM.encryptSecureBackup()
                                    }
                                    secureBackup?.also { backupInfoModel ->
                                        it.shareSecureBackup(backupInfoModel)
                                        // This reads the card state after the suspending calls
                                        // return, not at click time, and it must still hold a card
                                        // here. The notifiable is marked actioned only after a
                                        // backup was found or made and shared.
                                        notifiableVM.onNotifiableActioned(cmCardState.value!!)
                                    }
                                }
                            } else if (cmCardState.value?.ruleKeyResId == R.string.CM_BREACH_MONITOR) {
                                // Opening the page does not suspend, so the notifiable is marked
                                // actioned straight away, unlike the backup path.
                                it.openBreachMonitorPage(LinkUtils.BreachMonitorPageSection.BELL)
                                notifiableVM.onNotifiableActioned(cmCardState.value!!)
                            }
                        }
                    },
                    respondNegative = {
                        notifiableVM.onNotifiableDismissed(cmCardState.value)
                    },
                )
            }
        }
    }
}
