/*
 * Hosts the home screen of one zone as a fragment whose layout holds a single ComposeView, and
 * wires every HomeScreen callback back to a method here. User input (address bar text, voice
 * results, speed dials, tiles, doodle clicks) ends in openBrowser, which asks zoneViewModel for a
 * new tab and then switches the content switcher to it. The state it relies on lives in
 * activity-scoped view models: homeViewModel for the address bar, speed dials and rewards, and
 * notifiableViewModel for the contextual message card. The zone field is only filled once
 * setupForZone starts collecting zone changes from onViewCreated, so openSE and onSettingsMenu
 * depend on that having run.
 */
package com.torbelix.android.fragments.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.badge.ExperimentalBadgeUtils
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.analytics.IT
import com.torbelix.android.client.listeners.PurchaseCallback
import com.torbelix.android.components.Doodle
import com.torbelix.android.components.cm.CM
import com.torbelix.android.composables.home.HomeScreen
import com.torbelix.android.components.cm.cards.CmSetPinCard
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.foreground.ProposedAction
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.logic.system.ShortcutUtils
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.models.ACardModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.reward.repo.UnprocessedRewardEntity
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.ui.R
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.BrandedNavigator
import com.torbelix.android.utils.LinkManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import com.torbelix.android.core.R as CoreR

/**
 * Home screen fragment built by createInstance; its zone id, tab id and progress come from the
 * arguments bundle read by the base class.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(MainContentFragment::class)
@ExperimentalPagerApi
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Read each time the theme is needed, so a dark mode switch in modeAwareViewModel picks the
     * overlay theme the next time this is read.
     */
    override val themeResource : Int get() = if (modeAwareViewModel.isDark) {
        R.style.TentaTheme_Overlay_SecurePrivate
    }
    else {
        R.style.TentaTheme_NoTitle
    }
    override val screen : TrackedScreen = TrackedScreen.HomeScreen

    /**
     * Scoped to the activity, so address bar focus and speed dial state outlive this fragment and
     * are shared with other fragments of the activity.
     */
    val homeViewModel : HomeViewModel by activityViewModels()

    private val mainContentViewModel : MainContentViewModel by activityViewModels()

    private val privacyStatisticsViewModel : PrivacyStatisticsViewModel by activityViewModels()

    /**
     * Used only by onInstantPurchase, together with billingManager, to start a purchase through
     * the hosting activity.
     */
    @Inject
    lateinit var accountManager : AccountManager
    @Inject
    lateinit var billingManager: BillingManager

    fun setDoodle(imageView: ImageFilterView) {
        // fromJson returning null, when the remote config string gives no doodle, leaves the image
        // view untouched.
        Doodle.fromJson(RC.DOODLE.string)?.let { doodle ->
            doodle.applyTo(imageView, R.drawable.homescreen_doodle) { clickUri ->
                try {
                    // A click URI in the deeplink scheme is proposed as a deeplink. Any other URI
                    // opens as content in this zone.
                    if (StringUtils.equals(clickUri.scheme, LinkManager.current().deeplinkScheme)) {
                        mainContentViewModel.proposeDeeplink(Intent(Intent.ACTION_VIEW, clickUri))
                    }
                    else {
                        mainContentViewModel.proposeContent(zoneId, clickUri.toString())
                    }
                    // Asks the switcher to act on what was just proposed; with no switcher
                    // attached the proposal stays pending in the view model.
                    contentSwitcher?.checkForTargets() ?: Unit
                }
                catch (x : Exception) {
                    // a failed doodle click is ignored
                }
            }
        }
    }
    override val layoutResource: Int = CoreR.layout.fr_home

    /**
     * The column count is set before the Compose content is built, so the first speed dial layout
     * already uses it.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = super.createView(inflater, container)
        homeViewModel.setSpeedDialColumnCount(this)
        // accessibilityPaneTitle only exists from API 28, so older devices get no pane title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rootView.accessibilityPaneTitle = getString(R.string.acc_home)
        }
        // Most callbacks are passed as reference objects wrapping this fragment; the lambdas are
        // used only for private methods.
        rootView.findViewById<ComposeView>(CoreR.id.compose_view_home_screen).setContent {
            HomeScreen(
                this,
                rootView,
                homeVM = homeViewModel,
                onAccountBtn = NavigateToMyAccountRef(this),
                onUpgradeBtn = NavigateToUpsellRef(this),
                onConfigureStats = { navigateToStatsSettings() },
                onSearch = { v, actionId, event -> onEditorAction(v!!, actionId, event) },
                onAddressBarScanQr = { onAddressBarScanQr() },
                onAddressBarMicrophone = { startVoiceSearch() },
                clearAddressBarFocus = { clearAddressBarFocus() },
                onBottomBarTabs = { onBottomBarTabs() },
                navigateToCreateSpeedDialEditor = { navigateToCreateSpeedDialEditor() },
                navigateFromTentaToAvast = NavigateFromTentaToAvastRef(this),
                onTentaSunsetCardClicked = OnTentaSunsetCardClickedRef(this),
                openSE = OpenSeRef(this),
                onPromoCardLearnMoreClicked = OnPromoCardLearnMoreClickedRef(this),
                onCardPositiveAction = OnCardPositiveActionRef(this),
                onCardNegativeAction = OnCardNegativeActionRef(this),
                openBrowserFromSpeedDial = OpenBrowserFromSpeedDialRef(this),
                editSpeedDial = NavigateToEditSpeedDialRef(this),
                onAmpTileClick = OnAmpTileClickRef(this),
                onAutoCompleteSuggestionClick = OpenBrowserRef(this),
                setDoodle = SetDoodleRef(this),
                onNewTabMenu = OnNewTabMenuRef(this),
                onBookmarksMenu = OnBookmarksMenuRef(this),
                onHistoryMenu = OnHistoryMenuRef(this),
                onDownloadsMenu = OnDownloadsMenuRef(this),
                onSettingsMenu = OnSettingsMenuRef(this),
                onBrowserTipsMenu = OnBrowserTipsMenuRef(this),
                onAntiTrackSettingsClick = OnAntiTrackSettingsClickRef(this),
                onAntiTrackStatsClick = OnAntiTrackStatsClickRef(this)
            )
        }
        return rootView
    }

    /**
     * Clears both the focused view and the view model's address bar state, so the field and the
     * Compose state stay in step.
     */
    private fun clearAddressBarFocus() {
        activity?.currentFocus?.clearFocus()
        homeViewModel.clearAddressBar()
    }

    /**
     * A null direction from getSwitchToASBDirection means nothing is navigated.
     */
    fun navigateFromTentaToAvast() {
        BrandedNavigator.getSwitchToASBDirection(true)?.let { navigate(it) }
    }

    private fun navigateToCreateSpeedDialEditor() {
        navigate(MainFragmentDirections.actionGlobalToSpeeddialeditor())
    }

    fun navigateToEditSpeedDial(dial: SpeedDial) {
        navigate(MainFragmentDirections.actionGlobalToSpeeddialeditor(dial))
    }

    /**
     * Records the analytics event before navigating, so the event is logged even if navigation is
     * then rejected.
     */
    fun navigateToMyAccount() {
        analyticsManager.record(IT.HOME_MYACCOUNT)
        navigate(MainFragmentDirections.actionGlobalToMyAccount())
    }

    private fun navigateToStatsSettings() {
        navigate(MainFragmentDirections.actionGlobalToPrivacyStatistics(zoneId))
    }

    /**
     * The upsell destination gets screen.id so it knows which screen the upgrade came from,
     * matching the id in the recorded interaction.
     */
    fun navigateToUpsell() {
        analyticsManager.recordInteraction(screen.groupName, screen.id, "cta", "btn-upgrade")
        navigate(MainFragmentDirections.actionGlobalToUpsell(screen.id))
    }

    private fun onAddressBarScanQr() {
        analyticsManager.record(IT.HOME_QR)
        navigate(MainFragmentDirections.actionMainToScanner(zoneId))
    }

    /**
     * The tab is opened first; the sponsored link interaction is recorded whatever openBrowser did
     * with the URL.
     */
    fun onAmpTileClick(view: AmpTileView) {
        openBrowser(view.clickUrl)
        analyticsManager.recordInteraction(
            screen,
            "sponsored_link",
            params = mapOf("element_name" to "autocomplete_tile", "source" to "amp")
        )
    }

    /**
     * Passes REQUEST_CODE_ZONE_ID so the result coming back from the tabs screen can be matched to
     * this request.
     */
    private fun onBottomBarTabs() {
        startNavigationForResult(MainFragmentDirections.actionMainToTabs(zoneId, MainContentFragment.REQUEST_CODE_ZONE_ID))
    }

    fun onCardNegativeAction(data: StaticCardData) {
        // Only the card with id 29999 is cast to PromoCard; every missing key, tier, SKU or
        // currency is recorded as "N/A".
        if (data.id == 29999L) {
            val card = data as PromoCard
            analyticsManager.record(
                IT.PROMOCARD_SECONDARY_ACTION,
                params = mapOf(
                    "card_key" to (card.key ?: "N/A"),
                    "card_action" to card.primaryAction.toString(),
                    "tier_sku" to if (card.tier != null && !StringUtils.isBlank(card.tier!!.sku)) card.tier!!.sku else "N/A",
                    "price" to card.price.toDouble(),
                    "currency" to if (card.tier != null) card.tier!!.storeCurrencyCode ?: "N/A" else "N/A"
                )
            )
        }
        // Setting progress to pageCount runs for every card, whatever its id.
        data.progress = data.pageCount
    }

    /**
     * Returns false when the card itself was handled here (ids 30000 and 29999) and true
     * otherwise, including after the id 29997 branch.
     */
    fun onCardPositiveAction(data: StaticCardData): Boolean {
        if (data.id == 30000L) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/promo/kqP4")))
            return false
        }
        // This branch does not return, so after opening the store listing the method still ends
        // with true.
        if (data.id == 29997L) {
            data.progress = data.pageCount
            ActivityUtils.openGooglePlay(requireContext())
        }
        if (data.id == 29999L) {
            val card = data as PromoCard
            val tier = card.tier
            // The primary action is only recorded when the tier has both a non-blank SKU and a
            // non-blank store currency code, which makes the later currency unwrap hold.
            if (tier != null && StringUtils.isNoneBlank(tier.sku, tier.storeCurrencyCode)) {
                analyticsManager.record(
                    IT.PROMOCARD_PRIMARY_ACTION,
                    params = mapOf(
                        "card_key" to (card.key ?: "N/A"),
                        "card_action" to StringUtils.defaultIfBlank(card.primaryAction ?: "", "N/A"),
                        "tier_sku" to tier.sku,
                        "price" to card.price.toDouble(),
                        "currency" to tier.storeCurrencyCode!!
                    )
                )
            }
            // triggerPrimary decides from the current view whether the card ran its own action;
            // only when it reports false does a purchase start.
            val triggered = view?.let { card.triggerPrimary(it) }
            if (!triggered!!) {
                // The card's progress is moved to pageCount only once the purchase reports
                // success; a failed or cancelled one leaves the card as it is.
                onInstantPurchase(tier) { purchased ->
                    if (purchased) {
                        data.progress = card.pageCount
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * With no ATentaActivity host or a null tier, nothing happens and onPurchased is never called.
     */
    private fun onInstantPurchase(tier: ProOffer?, onPurchased: (Boolean) -> Unit) {
        val acty = activity
        if (acty is ATentaActivity && tier != null) {
            acty.purchase(billingManager, accountManager, tier, object : PurchaseCallback {
                // Success means the purchase produced a ProFeature; a null feature reports false.
                override fun handlePurchase(tier: ProOffer, proFeature: ProFeature?) = onPurchased(proFeature != null)
            })
        }
    }

    fun onPromoCardLearnMoreClicked(card: PromoCard?) {
        val uri = Uri.parse(LinkManager.current().deeplinkScheme + "://openurl/0/" + Uri.encode(card?.infoUrl))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the deeplink start its target as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Passes the current zone, which stays null until setupForZone's collector has received a
     * zone.
     */
    fun onSettingsMenu() {
        navigate(MainFragmentDirections.actionGlobalToSettings(zone))
    }

    fun onTentaSunsetCardClicked() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/promo/kqP4")))
    }

    /**
     * Every dial opens; only sponsored dials also record a sponsored link interaction.
     */
    fun openBrowserFromSpeedDial(dial: SpeedDial) {
        openBrowser(dial.url)
        if (dial.isSponsored) {
            analyticsManager.recordInteraction(
                screen,
                "sponsored_link",
                params = mapOf("element_name" to "speed_dial", "source" to "amp")
            )
        }
    }

    fun openSE() {
        // Does nothing before the zone is loaded; once it is, seId is expected to be set, since it
        // is unwrapped twice.
        if (zone != null) {
            analyticsManager.record(IT.HOME_SEARCHENGINE, params = mapOf("engine" to homeViewModel.seId!!))
            navigate(
                MainFragmentDirections.actionGlobalToSearchEngine(
                    homeViewModel.seId!!,
                    zone!!.id,
                    "rc.zone.settings.search.engine",
                    homeViewModel.focusAddressBar
                )
            )
        }
    }

    override fun checkContextualMessages() {
        super.checkContextualMessages()
        // When the set-PIN message is shown, showCmCard turns on the card, and on its first
        // showing the address bar loses focus so the card is not hidden behind the keyboard.
        CM.SET_PIN.tryIntercept(
            this,
            displayCmCard = { _, _ -> notifiableViewModel.showCmCard = true },
            cmCard = CmSetPinCard.newInstance()
        ).onFirst { clearAddressBarFocus() }
    }

    /**
     * An open contextual card takes the back press and closes; only with no card open does the
     * base class handle back.
     */
    override fun handleBackButton() {
        if (notifiableViewModel.showCmCard) {
            notifiableViewModel.showCmCard = false
        }
        else {
            super.handleBackButton()
        }
    }

    /**
     * Switches to tab 0 of the newly focused zone; if the parent is not a ContentSwitcher nothing
     * happens.
     */
    override fun handleFocusedZoneIdChange(focusedZoneId: Long) {
        (parentFragment as? MainContentFragment.ContentSwitcher)?.switchTo(focusedZoneId, 0)
    }

    /**
     * Returns true for the two address bar actions handled here; any other action goes to the base
     * class and its result is returned.
     */
    override fun handleProposedAction(action: Byte) : Boolean {
        when(action) {
            ProposedAction.SHOW_ADDRESSBAR -> {
                homeViewModel.focusAddressBar = true
            }
            ProposedAction.SHOW_ADDRESSBAR_VOICE -> {
                startVoiceSearch()
            }
            else -> return super.handleProposedAction(action)
        }
        return true
    }

    fun startVoiceSearch() {
        analyticsManager.record(IT.HOME_VOICESEARCH)
        // One result is requested with the web search model, since only the first result is used
        // in onActivityResult.
        val searchIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
        }
        try {
            // The request code must match the branch in onActivityResult, or the spoken query is
            // never opened.
            startActivityForResult(searchIntent, BrowserFragmentBase0.REQ_VOICE_SEARCH)
        }
        catch (activityNotFound: ActivityNotFoundException) {
            // no speech recognizer is installed
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes go to the base class so its own results still arrive.
        when (requestCode) {
            BrowserFragmentBase0.REQ_VOICE_SEARCH -> {
                // Null data or an empty result list opens nothing; otherwise the first recognised
                // phrase is opened as a URL or search.
                val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (!results.isNullOrEmpty()) {
                    openBrowser(results[0])
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Removing the saved flag means that after recreation onViewCreated sees null and clears a
     * focused address bar instead of restoring the focus.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navController?.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("focus_address_bar")
    }

    /**
     * The base class gets the first chance; if it did not handle the action, the typed text is
     * opened. The event is always consumed.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (!super.onEditorAction(v, actionId, event)) {
            openBrowser(v.text.toString())
        }
        return true
    }

    /**
     * The contextual card is closed when the fragment pauses, so it is not still shown when the
     * screen comes back.
     */
    override fun onPause() {
        super.onPause()
        if (notifiableViewModel.showCmCard) {
            notifiableViewModel.showCmCard = false
        }
    }

    @ExperimentalBadgeUtils
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set by another destination to ask that the address bar keep its focus on return.
        val savedStateFocusAddressBar = navController?.currentBackStackEntry?.savedStateHandle?.get<Boolean>("focus_address_bar")
        // Example: focusAddressBar true with the flag missing or false clears the bar; with the
        // flag true the focus is kept.
        if (homeViewModel.focusAddressBar && (savedStateFocusAddressBar == null || !savedStateFocusAddressBar)) {
            homeViewModel.clearAddressBar()
        }
        // Forces a fresh domain count so the statistics on the home screen are current each time
        // the view is created.
        privacyStatisticsViewModel.forceUpdateDomainCount()
        val rewardsFlow: StateFlow<UnprocessedRewardEntity?> = homeViewModel.unprocessedRewardsStateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts on each start; null
            // values mean no pending reward and are skipped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                rewardsFlow.collect { reward ->
                    reward?.let { homeViewModel.processReward(it) }
                }
            }
        }
        // Runs last, after the view and the reward collector exist, because setupForZone uses
        // viewLifecycleOwner.
        setupForZone()
    }

    override fun openBrowser(url: String?) {
        // Null or blank input, such as an empty address bar, creates no tab.
        if (!url.isNullOrBlank()) {
            // The tab is created even without a view; only the switch to it needs one.
            val tabFlow: SharedFlow<TabModel> = zoneViewModel.createTab(zoneId, url)
            tabFlow.also {
                if (view != null) {
                    val owner = viewLifecycleOwner
                    owner.lifecycleScope.launch {
                        // Waits for the first emitted tab and switches to it; later emissions are
                        // ignored.
                        val tab = it.first()
                        contentSwitcher?.switchTo(zoneId, tab.id)
                    }
                }
            }
        }
    }

    override fun setupForZone() {
        // Stops when the fragment has no activity or the activity is being destroyed, so nothing
        // is set up for a screen that is going away.
        val acty = activity ?: return
        if (acty.isDestroyed) return
        super.setupForZone()
        ShortcutUtils.reportShortcutUsed(acty, zoneId, null)
        // Each emission replaces zone while the view is STARTED; a null emission sets zone back to
        // null, which disables openSE.
        val zoneFlow: SharedFlow<ZoneModel?> = zoneViewModel.loadZoneChanges(zoneId)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                zoneFlow.collect { zoneModel ->
                    zone = zoneModel
                }
            }
        }
    }

    companion object {

        /**
         * Lower or equal rank sorts first and the result is never 0; for example ranks 2 and 5
         * give -1, and equal ranks give -1 whichever comes first.
         */
        val CARD_COMPARATOR = Comparator<ACardModel> { o1, o2 ->
            return@Comparator if (o1.rank <= o2.rank) {
                -1
            }
            else {
                1
            }

        }

        /**
         * Builds a fragment whose arguments carry the zone id, tab id 0 and the given progress
         * under the keys MainContentFragment reads.
         */
        fun createInstance(forZoneId : Long, progress: Float): HomeFragment {
            val arguments = Bundle()
            arguments.putLong(MainContentFragment.KEY_ZONEID, forZoneId)
            // The tab id is always 0 here, the same tab id handleFocusedZoneIdChange switches to.
            arguments.putLong(MainContentFragment.KEY_TABID, 0L)
            arguments.putFloat(MainContentFragment.KEY_PROGRESS, progress)
            val fragment = HomeFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
