package com.torbelix.android.fragments.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.antitrack.AntiFpJSInterface
import com.torbelix.android.antitrack.AntiFpManager
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.components.BottomBar
import com.torbelix.android.components.addressbar.AddressBar
import com.torbelix.android.components.addressbar.AddressBarEditor
import com.torbelix.android.components.addressbar.SearchEngineWidget
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.core.R as CoreR
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.BrowserTabViewModel
import com.torbelix.android.foreground.ProposedAction
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.collectLifecycleAware
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The browser screen's shared part: the motion layout with the address bar, the bottom bar and the web holder, the
 * anti-fingerprinting script of the web view, the address bar's menu actions and the browser's state view model.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
abstract class BrowserFragmentBase0 : MainContentFragment(), BottomBar.BottomItemListener {

    /** The screen's state: the typed address, the password sheet, the tracking card and the tab's flags. */
    class BrowserViewModel : ViewModel() {
        var url: String? = null

        var addressBarValue: String = ""

        fun clearAddressBarValue() {
            addressBarValue = ""
        }

        private val displayedPmSheetFlow = MutableStateFlow(false)
        val loadDisplayedPmSheetStateFlow: StateFlow<Boolean> = displayedPmSheetFlow.asStateFlow()
        var displayedPmSheet: Boolean
            get() = displayedPmSheetFlow.value
            set(value) { displayedPmSheetFlow.value = value }

        private val showTrackingCardFlow = MutableStateFlow(false)
        val loadShowTrackingCardStateFlow: StateFlow<Boolean> = showTrackingCardFlow.asStateFlow()
        var showTrackingCard: Boolean
            get() = showTrackingCardFlow.value
            set(value) { showTrackingCardFlow.value = value }

        private val desktopUAFlow = MutableStateFlow<Boolean?>(null)
        fun isDesktopUAStateFlow(): StateFlow<Boolean?> = desktopUAFlow.asStateFlow()
        fun setDesktopUA(desktop: Boolean) {
            desktopUAFlow.value = desktop
        }

        private val tabBookmarkedFlow = MutableStateFlow(false)
        fun isTabBookmarkedStateFlow(): StateFlow<Boolean> = tabBookmarkedFlow.asStateFlow()
        fun setTabBookmarked(bookmarked: Boolean) {
            tabBookmarkedFlow.value = bookmarked
        }
    }

    /** Anti-fingerprinting script and the attempts it reports. */
    @Inject
    lateinit var antiFpManager: AntiFpManager

    @Inject
    lateinit var antiTrackManager: AntiTrackManager

    /** History restore, cookies and the vault of the zone's file system. */
    @Inject
    lateinit var metaFsManager: MetaFsManager

    val browserStateVM: BrowserViewModel by viewModels()

    private val prefPropsViewModel: PrefPropsViewModel by viewModels()

    /** Per-tab counters and caches, kept by the activity so that they outlive the fragment. */
    val browserTabViewModel: BrowserTabViewModel? by activityViewModels<BrowserTabViewModel>()

    var web: TentaWebView? = null

    var afpJSInterface: AntiFpJSInterface? = null

    var showCmCard: Boolean? = null
    var cmCard: CmCard? = null

    override val layoutResource: Int = CoreR.layout.fr_browser

    val browserContent: MotionLayout? get() = view?.findViewById(CoreR.id.browser_content)

    val addressBar: AddressBar? get() = view?.findViewById(CoreR.id.address_bar)

    val bottomBar: BottomBar? get() = view?.findViewById(CoreR.id.bottom_bar)

    val addressBarListener: AddressBarEditor.Listener = object : AddressBarEditor.Listener {
        override fun onEditingChanged(isEditing: Boolean) = onAddressBarEditingChanged(isEditing)
    }

    val savePasswordPositiveTracking: () -> Unit = { analyticsManager.recordInteraction(screen!!, "pm_save_password", "save") }
    val savePasswordNegativeTracking: () -> Unit = { analyticsManager.recordInteraction(screen!!, "pm_save_password", "not_now") }
    val updatePasswordPositiveTracking: () -> Unit = { analyticsManager.recordInteraction(screen!!, "pm_update_password", "update") }
    val updatePasswordNegativeTracking: () -> Unit = { analyticsManager.recordInteraction(screen!!, "pm_update_password", "not_now") }

    abstract fun setupWebViewUserAgent(desktopUserAgent: Boolean)

    abstract fun refreshWebViewOnUserAgentChange()

    override fun init(content: ViewGroup, savedInstanceState: Bundle?) {
        // zone and tab come from the arguments (createInstance) before the content reads them
        setupForZone()
        super.init(content, savedInstanceState)
        setupAddressBar(content as MotionLayout)
    }

    /** The views are set up once they are the fragment's view (setupViews reads them through it). */
    @com.google.android.material.badge.ExperimentalBadgeUtils
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(savedInstanceState)
    }

    /** The address bar of the zone: its editor loads what is typed, its widgets report clicks to this fragment. */
    open fun setupAddressBar(content: MotionLayout) {
        val addressBar = content.findViewById<AddressBar>(CoreR.id.address_bar) ?: return
        addressBar.setupFor(this, zone)
        addressBar.setOnClickListener(this)
        addressBar.editor?.let {
            it.browserViewModel = browserStateVM
            it.setOnEditorActionListener(this)
            it.setZoneId(zoneId)
            it.addListener(addressBarListener)
        }
        // The search button lists the zone's engines; a picked one is stored as the chooser stores it.
        addressBar.findViewById<SearchEngineWidget>(CoreR.id.search_engine)?.let { widget ->
            zoneViewModel.searchEnginesStateFlow.collectLifecycleAware(viewLifecycleOwner) { widget.searchEngines = it }
            widget.setListener(object : SearchEngineWidget.Listener {
                override fun onSearchEngineChanged(id: Long) {
                    prefPropsViewModel.set(PrefLiterals.SE_ID, id)
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putBoolean(SearchEnginesFragment.DEFAULT_SE_CHANGED, true).apply()
                }
            })
        }
        content.setTransitionListener(MainTransitionListener())
    }

    /** The bottom bar's items report to this fragment. */
    open fun setupViews(savedInstanceState: Bundle?) {
        bottomBar?.setBottomItemListener(this)
    }

    override fun onResume() {
        super.onResume()
        addressBar?.setOnClickListener(this)
        addressBar?.editor?.addListener(addressBarListener)
    }

    open fun onFindInPageMenu() {}

    fun onAddressBarEditingChanged(editing: Boolean) {
        browserContent?.transitionToState(if (editing) CoreR.id.appbar_expanded_autocomplete else CoreR.id.appbar_expanded)
    }

    fun toggleAppBar(show: Boolean) {
        browserContent?.transitionToState(if (show) CoreR.id.appbar_expanded else CoreR.id.appbar_collapsed)
    }

    /** Leaves the page's full screen when asked to end it; the app bar follows. */
    fun setFullscreen(enable: Boolean) {
        toggleAppBar(!enable)
        if (!enable && web?.hasEnteredFullscreen() == true) {
            web!!.leaveFullscreen()
        }
    }

    /** Brings the system bars back when they are hidden while the page is not in full screen. */
    fun showDecorViewIfFullscreenHidden() {
        val decor = activity?.window?.decorView ?: return
        val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (web?.hasEnteredFullscreen() != true && (decor.systemUiVisibility and hidden) != 0) {
            decor.systemUiVisibility = decor.systemUiVisibility and hidden.inv()
        }
    }

    /** Adds the anti-fingerprinting script at the start of each document, and the interface it reports to. */
    fun attachAFP(web: TentaWebView) {
        Logger.AT.d(BrowserFragmentBase0AfpRemovingInterfaceLogMessage)
        web.removeJavascriptInterface("securebrowser")
        val afpJS = antiFpManager.antiFpEngine
        if (afpJS == null) {
            Logger.AT.w(BrowserFragmentBase0AfpScriptMissingLogMessage)
            return
        }
        Logger.AT.d(BrowserFragmentBase0AfpInjectingScriptLogMessage(web, afpJS))
        web.addDocumentStartJavaScript(afpJS)
        Logger.AT.d(BrowserFragmentBase0AfpAddingInterfaceLogMessage)
        web.addJavascriptInterface(afpJSInterface ?: AntiFpJSInterface(antiFpManager).also { afpJSInterface = it }, "securebrowser")
    }

    fun detachAFP() {
        Logger.AT.d(BrowserFragmentBase0DetachAfpLogMessage)
        web?.removeJavascriptInterface("securebrowser")
        afpJSInterface = null
    }

    /** Adds the tab to the bookmarks' root, or removes its bookmark. */
    fun onAddToBookmark() {
        val tab = tab ?: return
        if (browserStateVM.isTabBookmarkedStateFlow().value) {
            zoneViewModel.removeBookmark(tab.url)
        } else {
            val rootId = bookmarkViewModel.rootId ?: return
            zoneViewModel.addBookmark(tab, rootId)
        }
    }

    fun onSwitchDesktopSite(desktopUserAgent: Boolean) {
        Logger.BROWSER.d(BrowserFragmentBase0UserAgentModeLogMessage(desktopUserAgent))
        browserStateVM.setDesktopUA(desktopUserAgent)
        zoneViewModel.updateTabDesktopUserAgent(tabId, desktopUserAgent)
        setupWebViewUserAgent(desktopUserAgent)
        refreshWebViewOnUserAgentChange()
    }

    fun onPinToHomeScreenMenu() {
        BrowserFragmentBase0PinShortcutAction(this).invoke()
    }

    /** The menu's settings item: the settings of this zone and tab. */
    fun onSettingsMenu() {
        navigate(MainFragmentDirections.actionGlobalToSettings(zone, tab))
    }

    /** The menu's add-shortcut item: the speed-dial editor for a new shortcut, as the home's add-shortcut button opens it. */
    fun onAddShortcutMenu() {
        navigate(MainFragmentDirections.actionGlobalToSpeeddialeditor())
    }

    /** The anti-tracking card of the page [url] in the browser's compose view; it shows while browserStateVM.showTrackingCard is set. */
    fun showTrackingCard(url: String) {
        requireView().findViewById<androidx.compose.ui.platform.ComposeView>(CoreR.id.browser_compose_view).setContent { TrackingCardThemeContent(this, url) }
    }

    /** An anti-tracking exclusion changed from the tracking card: the card closes and the page loads again. */
    fun reloadOnTrackingCardAction() {
        browserStateVM.showTrackingCard = false
        web?.reload(1)
    }

    override fun handleFocusedZoneIdChange(zoneId: Long) {
        Logger.BROWSER.d(BrowserFragmentBase0MaySwitchZoneLogMessage(zoneId))
        if (zoneId != this.zoneId) {
            Logger.BROWSER.d(BrowserFragmentBase0SwitchingZoneLogMessage(zoneId))
            contentSwitcher?.switchTo(zoneId, 0L)
        }
    }

    /** 10 opens the address bar for typing, 11 with voice input; others go to the base. */
    override fun handleProposedAction(action: Byte): Boolean {
        when (action) {
            ProposedAction.SHOW_ADDRESSBAR -> {
                Logger.BROWSER.d(BrowserFragmentBase0ShowingAddressBarLogMessage)
                addressBar?.toggleEditing()
            }
            ProposedAction.SHOW_ADDRESSBAR_VOICE -> {
                Logger.BROWSER.d(BrowserFragmentBase0ShowingAddressBarVoiceLogMessage)
                addressBar?.toggleEditing()
                try {
                    startActivityForResult(voiceSearchIntent(), REQ_VOICE_SEARCH)
                } catch (e: ActivityNotFoundException) {
                    Logger.BROWSER.w(BrowserFragmentBase0NoVoiceActivityLogMessage)
                }
            }
            else -> return super.handleProposedAction(action)
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            CoreR.id.scan -> navigate(MainFragmentDirections.actionMainToScanner(zoneId))
            CoreR.id.microphone -> {
                val intent = voiceSearchIntent()
                try {
                    startActivityForResult(intent, REQ_VOICE_SEARCH)
                } catch (e: ActivityNotFoundException) {
                    Logger.BROWSER.w(BrowserFragmentBase0NoActivityForIntentLogMessage(intent, e))
                }
            }
            else -> super.onClick(v)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_VOICE_SEARCH) {
            // The first recognized phrase is submitted as if it had been typed.
            val spoken = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (resultCode == Activity.RESULT_OK && !spoken.isNullOrBlank()) {
                addressBar?.editor?.onAutoCompletionSelected(spoken, true)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun voiceSearchIntent() = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
    }

    inner class MainTransitionListener : MotionLayout.TransitionListener {
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
            if (motionLayout != null) {
                Logger.BROWSER.v(BrowserFragmentBase0TransitionCompletedLogMessage(resources, currentId, motionLayout))
            }
        }
        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    }

    companion object {
        /** The speech recognizer's answer comes back under this code. */
        const val REQ_VOICE_SEARCH = 1123
    }
}
